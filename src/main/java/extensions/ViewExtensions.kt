@file:JvmName("ViewExtensions")

package extensions

import android.view.View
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

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun View.setEnabled(enabled: Boolean) {
    isEnabled = enabled
}
