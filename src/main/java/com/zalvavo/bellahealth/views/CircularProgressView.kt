/*
 * Draws a ring whose coloured arc shows progress, set either at once or through an animation.
 * Every change to progress goes through setProgressWithAnimation and is followed by invalidate, so
 * onDraw repaints the full track and then the arc over it from the current value.
 */
package com.zalvavo.bellahealth.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.bellalovesme.health.qvue.android.R

/** A ring that fills clockwise from the top with [progress] percent. */
class CircularProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = STROKE
        color = ContextCompat.getColor(context, R.color.ringTrack)
    }
    private val fill = Paint(track).apply { color = ContextCompat.getColor(context, R.color.colorPrimary) }
    private val bounds = RectF()
    private var animator: ValueAnimator? = null

    var progress = 0f
        private set

    fun setProgressWithAnimation(percent: Float, animate: Boolean) {
        // Stops any running animation first, so an older one can't keep overwriting progress after
        // this call.
        animator?.cancel()
        if (!animate) {
            progress = percent
            invalidate()
            return
        }
        // Starts from the value shown now, so going from 40 to 80 the ring grows over 500 ms.
        animator = ValueAnimator.ofFloat(progress, percent).apply {
            duration = 500
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        bounds.set(STROKE, STROKE, width - STROKE, height - STROKE)
        canvas.drawArc(bounds, 0f, 360f, false, track)
        // Starts at -90 degrees, the top, and sweeps clockwise in proportion: progress 25 gives
        // 360 * 25 / 100 = 90 degrees, a quarter ring.
        canvas.drawArc(bounds, -90f, 360f * progress / 100f, false, fill)
    }

    private companion object {
        const val STROKE = 12f
    }
}
