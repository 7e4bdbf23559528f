package com.zalvavo.bellahealth.presentation.welcomemenu

import android.app.Dialog
import il.DialogConfig

/** A menu dialog's second button: it closes; on a test day's health-check question it starts the health check. */
class DialogNegativeActionListener(
    private val action: DynamicWelcomeMenuFragment.DialogAction,
    private val fragment: DynamicWelcomeMenuFragment
) : DialogConfig.DialogCallback {
    override fun onClick(dialog: Dialog?) {
        dialog?.dismiss()
        if (action == DynamicWelcomeMenuFragment.DialogAction.HEALTH_CHECK_ON_TEST_DAY) fragment.resetAndStartHealthCheck()
    }
}
