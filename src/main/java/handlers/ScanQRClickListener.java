/*
 * Sends the scan screen's taps to the fragment. Any action other than 0 or 1 closes the scanner,
 * the same as back does in ScanQRObserver.
 */
package handlers;

import android.content.Intent;
import android.view.View;

import com.zalvavo.bellahealth.presentation.scanqr.ScanQRFragment;

import scanner.QrScannerActivity;

/** The scan screen's clicks: 0 chat, 1 open the scanner, 2 toolbar back. */
public final class ScanQRClickListener implements View.OnClickListener {
    private final ScanQRFragment fragment;
    private final int action;

    public ScanQRClickListener(ScanQRFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            fragment.openChat();
        } else if (action == 1) {
            // The scanner activity is started through the fragment's permissionLauncher, so its
            // result comes back to that launcher's callback.
            fragment.permissionLauncher.launch(new Intent(fragment.requireContext(), QrScannerActivity.class));
        } else {
            fragment.closeScanner();
        }
    }
}
