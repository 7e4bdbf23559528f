/*
 * Lets callers reset any subclass through one method without knowing its type.
 */
package base

import androidx.lifecycle.ViewModel

/** Base of the app's view models; [reset] resets a view model's state (no-op unless overridden). */
open class BaseViewModel : ViewModel() {
    open fun reset() {}
}
