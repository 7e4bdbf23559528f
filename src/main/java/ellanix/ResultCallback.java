/*
 * Receives both the permission answers and the return from the settings page, and handles both in
 * the same way.
 */
package ellanix;

import androidx.activity.result.ActivityResultCallback;

import com.zalvavo.bellahealth.presentation.videocall.WaitingRoomFragment;

/**
 * The waiting room's two results, 0: the permission request's answers, 1: the return from the app's settings page.
 * Either way the permissions are checked again. Raw, as it takes both result types.
 */
@SuppressWarnings("rawtypes")
public final class ResultCallback implements ActivityResultCallback {
    private final WaitingRoomFragment fragment;
    private final int id;

    public ResultCallback(WaitingRoomFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onActivityResult(Object result) {
        // The fragment decides from the permissions as they stand when this runs, not from the
        // result, so a grant made on the settings page counts the same as one from the dialog.
        fragment.checkPermissionsAndJoin();
    }
}
