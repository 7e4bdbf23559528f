/*
 * Receives the scanning activity's result. Only when the result is RESULT_OK and carries an intent
 * does it read the scanned text from the "SCAN_RESULT" extra and pass it to the fragment's
 * ScanQRViewModel through validateKit.
 */
package waitingroom;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.ViewModelProvider;

import com.zalvavo.bellahealth.presentation.scanqr.ScanQRFragment;
import com.zalvavo.bellahealth.presentation.scanqr.ScanQRViewModel;

/** The scanner's answer: a read code is checked as a test-kit id; a cancelled scan does nothing. */
public final class WaitingRoomBinding implements ActivityResultCallback<ActivityResult> {
    private final ScanQRFragment fragment;

    public WaitingRoomBinding(ScanQRFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            String code = result.getData().getStringExtra("SCAN_RESULT");
            // ViewModelProvider returns the instance held in the fragment's own ViewModelStore and
            // creates it on first use, so the fragment must still be attached. A missing extra
            // reaches validateKit as null.
            new ViewModelProvider(fragment).get(ScanQRViewModel.class).validateKit(code);
        }
    }
}
