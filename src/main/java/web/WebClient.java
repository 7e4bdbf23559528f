/*
 * Dismisses the progress dialog kept in ProgressDialogHolder when a page finishes loading or its
 * main frame fails. The dialog is only dismissed and is never cleared from the holder.
 */
package web;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import progress.ProgressDialogHolder;

/** Closes the shared progress dialog once the page has loaded or failed to load. */
public final class WebClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dismissProgress();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors of images, scripts and other sub-resources leave the dialog showing.
        if (request.isForMainFrame()) {
            dismissProgress();
        }
    }

    private static void dismissProgress() {
        // The field is null when no dialog was shown, and an already dismissed dialog is skipped,
        // so both callbacks firing for one page dismisses only once.
        if (ProgressDialogHolder.dialog != null && ProgressDialogHolder.dialog.isShowing()) {
            ProgressDialogHolder.dialog.dismiss();
        }
    }
}
