/*
 * Drives the booking fragment's progress bar from WebView page events and turns SSL failures into
 * a confirmation dialog. The bar is shown when a page starts, and hidden when it finishes or when
 * an SSL error arrives. On an SSL error, a readable reason is prefixed to a resource message and
 * shown through DialogManager. The proceed choice gets the SslErrorHandler, and the cancel choice
 * gets the fragment.
 */
package app.booking;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.presentation.timekit.TimekitBookingFragment;
import com.zalvavo.bellahealth.views.ObservableWebView;

import il.DialogConfig;
import il.DialogManager;

import kotlin.jvm.internal.Intrinsics;
import extensions.ViewExtensions;

public final class BookingWebViewClient extends WebViewClient {
    /**
     * The fragment's binding supplies the progress bar, so the fragment's view must exist whenever
     * these callbacks fire.
     */
    public final TimekitBookingFragment fragment;
    /**
     * This view's context shows the SSL dialog, not the WebView passed to each callback.
     */
    public final ObservableWebView webView;

    public BookingWebViewClient(TimekitBookingFragment timekitBookingFragment, ObservableWebView observableWebView) {
        this.fragment = timekitBookingFragment;
        this.webView = observableWebView;
    }
    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        ProgressBar progressbar = fragment.mBinding.progressBar;
        Intrinsics.checkNotNullExpressionValue(progressbar, "mBinding.progressBar");
        ViewExtensions.hide(progressbar);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        ProgressBar progressbar = fragment.mBinding.progressBar;
        Intrinsics.checkNotNullExpressionValue(progressbar, "mBinding.progressBar");
        ViewExtensions.show(progressbar);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler seHandler, SslError sslError) {
        ProgressBar progressbar = fragment.mBinding.progressBar;
        Intrinsics.checkNotNullExpressionValue(progressbar, "mBinding.progressBar");
        ViewExtensions.hide(progressbar);
        // Throws if the platform hands over a null error, before any dialog is built.
        Intrinsics.checkNotNull(sslError);
        String errorMessage = "";
        // Error codes not listed here, such as an invalid date or a generic invalid certificate,
        // leave the prefix empty, so only the resource message is shown.
        switch (sslError.getPrimaryError()) {
            case SslError.SSL_NOTYETVALID:
                errorMessage = "The certificate is not yet valid.";
                break;
            case SslError.SSL_EXPIRED:
                errorMessage = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                errorMessage = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_UNTRUSTED:
                errorMessage = "The certificate authority is not trusted.";
                break;
        }
        String messageStr = Intrinsics.stringPlus(errorMessage, fragment.getString(R.string.ssl_error_msg));
        Intrinsics.checkNotNullParameter(messageStr, "messageStr");
        // Only the proceed action holds the SslErrorHandler, so the pending load depends on which
        // dialog button runs.
        final ProceedAction proceedAction = new ProceedAction(seHandler);
        final CancelAction cancelAction = new CancelAction(fragment);
        // The dialog is built as non-cancellable by its first flags, with the SSL title, proceed
        // and cancel button labels, and -1 marking unused resources.
        DialogConfig alertBuilder = new DialogConfig(false, false, "", messageStr, "", "", "", R.string.ssl_error_ttl, -1, R.string.ssl_button_proceed, R.string.cancel, -1, -1, proceedAction, cancelAction, null, null);
        DialogManager dialogManager = DialogManager.INSTANCE;
        Context context = this.webView.getContext();
        dialogManager.show(context, alertBuilder);
    }

}
