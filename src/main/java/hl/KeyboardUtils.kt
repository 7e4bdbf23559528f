/*
 * Keyboard helpers, compiled into a Java class named KeyboardUtils, so Java code calls them as
 * static methods.
 */
@file:JvmName("KeyboardUtils")

package hl

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard of an activity. */
fun hideKeyboard(activity: Activity) {
    // Falls back to the decor view when nothing has focus, so there is always a window token to
    // pass.
    val focused = activity.currentFocus ?: activity.window.decorView
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focused.windowToken, 0)
}

/** Takes the focus off the focused field and hides the keyboard. */
fun Activity.clearFocusAndHideKeyboard() {
    // Focus is cleared before the keyboard is hidden.
    currentFocus?.clearFocus()
    hideKeyboard(this)
}
