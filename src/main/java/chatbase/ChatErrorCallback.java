/*
 * Dismisses the dialog it is given. A null dialog is ignored, so the click then does nothing.
 */
package chatbase;

import android.app.Dialog;

import il.DialogConfig;

/** The chat's error dialog button: closes the dialog. */
public final class ChatErrorCallback implements DialogConfig.DialogCallback {
    @Override
    public void onClick(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
