/*
 * Handles the camera screen's upload result, where a null address means the upload failed. It
 * clears the same ProgressDialogHolder dialog that the step screen's dismissProgress uses.
 */
package support;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.navigation.NavBackStackEntry;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.presentation.camera.FragmentCamera;

import prefs.AppPreferences;
import progress.ProgressDialogHolder;

/**
 * The photo's upload ended: the progress dialog closes; an uploaded photo is handed back to the screen that
 * opened the camera ("from_camera_returns" = 1, and a vaccine card's address is kept as "vaccine_card"), and the
 * camera closes. A failed upload leaves the photo on screen with a message.
 */
public final class LanguageSettingsObserver implements Observer<String> {
    private final FragmentCamera fragment;

    public LanguageSettingsObserver(FragmentCamera fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String url) {
        // Unlike dismissProgress, this dismisses without checking isShowing, then clears the
        // shared holder.
        if (ProgressDialogHolder.dialog != null) {
            ProgressDialogHolder.dialog.dismiss();
            ProgressDialogHolder.dialog = null;
        }
        // Returns before the back stack is touched, so the screen below gets no return flag.
        if (url == null) {
            Toast.makeText(fragment.requireContext(), R.string.upload_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a camera opened with the vaccine overlay stores the address. A null cameraInputs
        // skips the store but still sets the flag and navigates back.
        if (fragment.cameraInputs != null && fragment.cameraInputs.getOverlayResource() == R.drawable.ic_vaccine_overlay) {
            AppPreferences.INSTANCE.putString("vaccine_card", url);
        }
        NavBackStackEntry previous = fragment.navController.getPreviousBackStackEntry();
        // With no screen below, no flag is set, and the camera still navigates back.
        if (previous != null) {
            previous.getSavedStateHandle().set("from_camera_returns", 1);
        }
        fragment.navigateBack();
    }
}
