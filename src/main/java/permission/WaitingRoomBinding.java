/*
 * Answers a camera permission request made by FragmentCamera. Only an explicit true starts the
 * camera; both false and a null answer send the user back.
 */
package permission;

import androidx.activity.result.ActivityResultCallback;

import com.zalvavo.bellahealth.presentation.camera.FragmentCamera;

/** The camera permission's answer: granted starts the camera, refused closes the camera screen. */
public final class WaitingRoomBinding implements ActivityResultCallback<Boolean> {
    private final FragmentCamera fragment;

    public WaitingRoomBinding(FragmentCamera fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        if (Boolean.TRUE.equals(granted)) {
            fragment.startCamera();
        } else {
            fragment.navigateBack();
        }
    }
}
