/*
 * Turns a tap on the waiting room's permission panel into a system permission request for one of
 * the fragment's two permission sets.
 */
package ellanix;

import android.view.View;

import com.zalvavo.bellahealth.presentation.videocall.WaitingRoomFragment;

/** "I agree" on the waiting room's permission panel: asks the system for the camera or the microphone. */
public final class PermissionActionListener implements View.OnClickListener {
    private final boolean camera;
    private final WaitingRoomFragment fragment;

    public PermissionActionListener(boolean camera, WaitingRoomFragment fragment) {
        this.camera = camera;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The flag given at construction picks the set: true asks for CAMERA_PERMISSIONS, false
        // for AUDIO_PERMISSIONS.
        fragment.permissionLauncher.launch(camera ? fragment.CAMERA_PERMISSIONS : fragment.AUDIO_PERMISSIONS);
    }
}
