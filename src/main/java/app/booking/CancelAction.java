/*
 * Handles the cancel button of the certificate warning by closing the dialog and leaving the
 * booking page.
 */
package app.booking;

import android.app.Dialog;

import com.zalvavo.bellahealth.presentation.timekit.TimekitBookingFragment;

import il.DialogConfig;

/** "Cancel" on the certificate warning: leaves the booking page. */
public final class CancelAction implements DialogConfig.DialogCallback {
    private final TimekitBookingFragment fragment;

    public CancelAction(TimekitBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Runs even when the dialog is null, so the page is left either way.
        fragment.popBackStack();
    }
}
