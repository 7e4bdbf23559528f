/*
 * Keeps strong references to registered callbacks for as long as this view model lives, and drops
 * them all when it is cleared.
 */
package base

import androidx.lifecycle.ViewModel

/** Activity-wide holder of the callbacks screens register for the activity's lifetime. */
class ActivityViewModel : ViewModel() {
    private val callbacks = ArrayList<Any>()

    fun register(callback: Any) {
        callbacks.add(callback)
    }

    override fun onCleared() = callbacks.clear()
}
