/*
 * Handles Continue in the timer start dialog, dismissing the dialog and opening the matching timer
 * screen.
 */
package com.zalvavo.bellahealth.presentation.stepsystem

import android.app.Dialog
import android.os.Bundle
import com.bellalovesme.health.qvue.android.R
import il.DialogConfig

class TimerDialogListener(val isOneMinuteTimer: Boolean, val fragment: StepFragment) :
    DialogConfig.DialogCallback {
    override fun onClick(dialog: Dialog?) {
        dialog?.dismiss()

        // The one-minute timer replaces this step screen; the ten-minute timer advances the test
        // flow and allows going back.
        if (isOneMinuteTimer) {
            fragment.popBack()
            fragment.navigate(
                R.id.GeneralTimerFragment
            )
        } else {
            fragment.testViewModel.goToNextStep()
            val bundle = Bundle()
            bundle.putBoolean("CAN_GO_BACK", true)
            fragment.navigate(R.id.timerFragment, bundle)
        }
    }
}
