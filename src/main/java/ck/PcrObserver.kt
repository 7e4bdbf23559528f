/*
 * Handles back on the PCR screen; it is enabled from the start. On step 2 it moves the view model
 * back to step 1 and redraws; on any other step it pops the screen.
 */
package ck

import androidx.activity.OnBackPressedCallback
import com.zalvavo.bellahealth.presentation.pcr.SubmitPCRFragment

/** Back on the PCR screen: from the result step to the kit-id step, from the kit-id step off the screen. */
class PcrObserver(private val fragment: SubmitPCRFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (fragment.viewModel.index == 2) {
            fragment.viewModel.index = 1
            fragment.updateViews()
        } else {
            fragment.popBackStack()
        }
    }
}
