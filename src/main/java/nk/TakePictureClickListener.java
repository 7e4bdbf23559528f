/*
 * Routes each click of the take-picture screen by the action number fixed at construction.
 */
package nk;

import android.view.View;

import com.zalvavo.bellahealth.presentation.takepicture.TakePictureFragment;

/** The take-picture screen's clicks: 0 chat, 1 take the picture, 2 toolbar back. */
public final class TakePictureClickListener implements View.OnClickListener {
    private final TakePictureFragment fragment;
    private final int action;

    public TakePictureClickListener(TakePictureFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            fragment.openChat();
        } else if (action == 1) {
            // Taking a picture goes through the camera-permission check first.
            fragment.checkCameraPermission();
        } else {
            fragment.popBackStack();
        }
    }
}
