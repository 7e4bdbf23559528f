/*
 * Answers the certificate warning's proceed button: it closes the dialog and cancels the pending
 * load through its SslErrorHandler.
 */
package app.booking;

import android.app.Dialog;
import android.webkit.SslErrorHandler;

import il.DialogConfig;

/** "Proceed" on the certificate warning: closes it; a page whose certificate failed verification is not loaded. */
public final class ProceedAction implements DialogConfig.DialogCallback {
    private final SslErrorHandler handler;

    public ProceedAction(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // cancel tells the WebView to stop this load; the handler gets its answer whether or not
        // the dialog was null.
        handler.cancel();
    }
}
