/*
 * Holds one shared dialog, null when none; @JvmField exposes it to Java as a plain static field.
 */
package ak

import android.app.Dialog

/** The PCR screen's loading dialog while a result is sent. */
object ProgressDialogHolder {
    @JvmField
    var progressDialog: Dialog? = null
}
