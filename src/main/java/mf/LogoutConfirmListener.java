/*
 * The logout dialog's confirm button closes the dialog it was built with, then asks the fragment
 * to log out.
 */
package mf;

import android.app.Dialog;
import android.view.View;

import base.BaseFragment;

/** The logout dialog's confirm: it closes, the user is signed out and the app starts again at the splash. */
public final class LogoutConfirmListener implements View.OnClickListener {
    private final Dialog dialog;
    private final BaseFragment<?> fragment;

    public LogoutConfirmListener(Dialog dialog, BaseFragment<?> fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The dialog is closed before logout runs.
        dialog.dismiss();
        fragment.logout();
    }
}
