@file:JvmName("ViewExtensions")

package extensions

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import databinding.ToolbarBinding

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

fun View.setVisible(visible: Boolean) = if (visible) show() else hide()

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

/** Fills the step-progress include: step [current] of [total]. */
fun ToolbarBinding.setStepProgress(current: Int, total: Int) {
    stepProgress!!.max = total
    stepProgress.progress = current
}

/** Another name of [show]. */
fun View.setup() = show()

/** Another name of [hide]. */
fun View.transform() = hide()

/** Another name of [setStepProgress]: [progress] shows step [current] of [total]. */
fun setupProgress(progress: ToolbarBinding, current: Int, total: Int) = progress.setStepProgress(current, total)

/** Shows the view's text as HTML, so the marked parts of its string (bold, links) show. */
fun AppCompatTextView.formatText() {
    text = HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
}
