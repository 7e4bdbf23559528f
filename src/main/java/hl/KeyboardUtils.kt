@file:JvmName("KeyboardUtils")

package hl

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Takes the focus off the focused field and hides the keyboard. */
fun Activity.clearFocusAndHideKeyboard() {
    val focused = currentFocus ?: window.decorView
    focused.clearFocus()
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focused.windowToken, 0)
}
