/*
 * Ends the PCR submission on screen. It dismisses the held progress dialog and clears the
 * reference, then opens the general success screen with the "TEST_SUBMIT" flow on success, or
 * shows a long toast on failure.
 */
package q

import android.os.Bundle
import android.widget.Toast
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.presentation.pcr.SubmitPCRFragment
import ak.ProgressDialogHolder

/** The PCR result was sent: the loading dialog closes; sent, the success screen shows; failed, a message. */
class UiUpdateTask(private val success: Boolean, private val fragment: SubmitPCRFragment) : Runnable {
    override fun run() {
        ProgressDialogHolder.progressDialog?.dismiss()
        ProgressDialogHolder.progressDialog = null
        if (success) {
            fragment.navigate(R.id.FragmentGeneralSuccess, Bundle().apply { putString("success_flow_enum", "TEST_SUBMIT") })
        } else {
            Toast.makeText(fragment.requireContext(), R.string.pcr_submit_failed, Toast.LENGTH_LONG).show()
        }
    }
}
