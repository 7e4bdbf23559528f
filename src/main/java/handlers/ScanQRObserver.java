/*
 * Sends back presses on the scan screen to closeScanner. It is created enabled, so it takes back
 * presses as soon as it is registered.
 */
package handlers;

import androidx.activity.OnBackPressedCallback;

import com.zalvavo.bellahealth.presentation.scanqr.ScanQRFragment;

/** Back on the scan screen leaves the scanner. */
public final class ScanQRObserver extends OnBackPressedCallback {
    private final ScanQRFragment fragment;

    public ScanQRObserver(ScanQRFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        fragment.closeScanner();
    }
}
