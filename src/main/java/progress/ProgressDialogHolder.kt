/*
 * Holds a single shared, nullable dialog that any code can read, replace or clear.
 */
package progress

import android.app.Dialog

/** The one loading dialog the screens share. */
object ProgressDialogHolder {
    @JvmField
    var dialog: Dialog? = null
}
