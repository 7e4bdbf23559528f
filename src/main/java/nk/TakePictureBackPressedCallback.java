/*
 * A back-press callback that is enabled from construction and pops the take-picture fragment's
 * back stack each time back is pressed while it is registered.
 */
package nk;

import androidx.activity.OnBackPressedCallback;

import com.zalvavo.bellahealth.presentation.takepicture.TakePictureFragment;

/** Back on the take-picture screen returns to the screen before. */
public final class TakePictureBackPressedCallback extends OnBackPressedCallback {
    private final TakePictureFragment fragment;

    public TakePictureBackPressedCallback(TakePictureFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        fragment.popBackStack();
    }
}
