package com.zalvavo.bellahealth.presentation.timer

import android.content.Context
import android.os.Build
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog

/** A two-button message dialog; the button labelled [showDialog]'s yesButtonText answers onClickYes. */
object InfoDialog {
    interface OnButtonClickListener {
        fun onClickYes()
        fun onClickNo()
    }

    fun showDialog(
        context: Context,
        title: String,
        message: String,
        yesButtonText: String,
        noButtonText: String,
        isFloatingDialog: Boolean,
        onButtonClickListener: OnButtonClickListener
    ) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(yesButtonText) { _, _ -> onButtonClickListener.onClickYes() }
            .setNegativeButton(noButtonText) { _, _ -> onButtonClickListener.onClickNo() }
            .create()
        if (isFloatingDialog && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        }
        dialog.show()
    }
}
