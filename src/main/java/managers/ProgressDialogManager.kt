/*
 * Each execute call creates a fresh LoadingOverlay and hands it the arguments; instance is a
 * shared slot that starts null.
 */
package managers

import android.content.Context
import yi.LoadingOverlay

/** The success screens' name of [LoadingOverlay]: reads the user's consent record and hands it on. */
class ProgressDialogManager {
    fun execute(context: Context, forVisit: Boolean, callback: (Any?) -> Unit) =
        LoadingOverlay().loadConsent(context, forVisit, callback)

    companion object {
        @JvmField
        var instance: ProgressDialogManager? = null
    }
}
