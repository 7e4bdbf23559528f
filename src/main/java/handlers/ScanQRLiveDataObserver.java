/*
 * Passes each TestKitResult from LiveData to the scan screen's static handler. LiveData also
 * delivers the latest value when the observer becomes active.
 */
package handlers;

import androidx.lifecycle.Observer;

import com.zalvavo.bellahealth.presentation.scanqr.ScanQRFragment;

import result.TestKitResult;

/** Hands each state of the kit check to the scan screen. */
public final class ScanQRLiveDataObserver implements Observer<TestKitResult> {
    private final ScanQRFragment fragment;

    public ScanQRLiveDataObserver(ScanQRFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(TestKitResult result) {
        ScanQRFragment.handleTestKitState(fragment, result);
    }
}
