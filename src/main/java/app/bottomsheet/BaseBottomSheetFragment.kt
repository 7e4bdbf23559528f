/*
 * Lets a sheet return one typed result to whoever opened it through a listener, then close.
 */
package app.bottomsheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet that hands one result of type [T] back to whoever opened it. */
abstract class BaseBottomSheetFragment<T> : BottomSheetDialogFragment() {
    var resultListener: ((T) -> Unit)? = null

    /** Hands [result] back and closes the sheet. */
    fun deliver(result: T) {
        // With no listener set, the result is dropped, but the sheet still closes.
        resultListener?.invoke(result)
        dismiss()
    }
}
