/*
 * Kotlin extension helpers compiled into a Java class named ViewExtensions, so Java code calls
 * them as static methods with the view as the first argument, as MeetingPrepareListener does with
 * gone and show. The visibility helpers differ only in the state they set: GONE frees the view's
 * space, INVISIBLE keeps it. formatTime does not cap minutes: 125400 ms gives "02:05" and 3700000
 * ms gives "61:40". saveAsJson stores a String without quotes and anything else through Gson.
 */
@file:JvmName("ViewExtensions")

package extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.bellalovesme.health.qvue.android.R
import com.google.gson.Gson
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import databinding.ToolbarBinding
import prefs.AppPreferences
import util.DrawableUtils
import java.util.Locale

/** View helpers the screens share. */
fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * True shows the view and false makes it GONE, not INVISIBLE.
 */
fun View.setVisible(visible: Boolean) = if (visible) show() else hide()

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

/** Fills the step-progress include: step [current] of [total]. */
fun ToolbarBinding.setStepProgress(current: Int?, total: Int) {
    // Throws if the include has no stepProgress. A null current counts as 0, so current 2 and
    // total 5 give a bar at 2 of 5.
    stepProgress!!.max = total
    stepProgress.progress = current ?: 0
}

fun View.setEnabledState(enabled: Boolean) {
    isEnabled = enabled
}

/** Shows "Step [current] of [total]". */
fun TextView.setStepCount(current: Int?, total: Int) {
    // A null current shows as step 0.
    text = context.getString(R.string.step_x_of_y, current ?: 0, total)
}

/** Keeps [value] as JSON (a String as it is) under [key] in the app's preferences. */
fun Context.saveAsJson(key: String, value: Any?) =
    AppPreferences.putString(key, value as? String ?: Gson().toJson(value))

fun Context.getThemeColor(attr: Int): Int = DrawableUtils.getThemeColor(this, attr)

fun Context.getThemeDrawable(attr: Int): Drawable? = DrawableUtils.resolveDrawable(this, attr)

/** [millis] as "mm:ss". */
fun formatTime(millis: Long): String = String.format(Locale.US, "%02d:%02d", millis / 60000, millis / 1000 % 60)
fun View.gone() = hide()

fun View.visible() = show()
/** Another name of [show]. */
fun View.setup() = show()

/** Another name of [hide]. */
fun View.transform() = hide()

/** Shows the view's text as HTML, so the marked parts of its string (bold, links) show. */
fun AppCompatTextView.formatText() {
    // The current text is read back as a plain string first, so styling already on the view is
    // replaced by whatever the HTML marks.
    text = HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
}
