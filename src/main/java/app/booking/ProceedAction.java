package app.booking;

import android.app.Dialog;
import android.webkit.SslErrorHandler;

import il.DialogConfig;

/** "Proceed" on the certificate warning: loads the booking page all the same. */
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
        handler.proceed();
    }
}
