/*
 * Handles the CameraX save result for one capture written to a known file. On success it records
 * the file's Uri on the fragment, decodes the file into the preview image, then shows the preview
 * group and hides the camera group. On failure it only logs, so the camera controls stay as they
 * were.
 */
package capture;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.zalvavo.bellahealth.presentation.camera.FragmentCamera;

import java.io.File;

import databinding.FragmentCameraBinding;
import extensions.ViewExtensions;

/** The photo is saved: it shows for checking, with retake and submit in place of the camera controls. */
public final class ImageSavedCallback implements ImageCapture.OnImageSavedCallback {
    private final FragmentCamera fragment;
    private final File file;

    public ImageSavedCallback(FragmentCamera fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onImageSaved(ImageCapture.OutputFileResults results) {
        fragment.savedUri = Uri.fromFile(file);
        FragmentCameraBinding binding = (FragmentCameraBinding) fragment.getBinding();
        // The whole file is decoded at full size. If decodeFile cannot read it, it gives null and
        // the preview stays empty.
        binding.ivPreview.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        ViewExtensions.show(binding.groupPreview);
        ViewExtensions.hide(binding.groupCamera);
    }

    @Override
    public void onError(ImageCaptureException exception) {
        Log.e(fragment.logTag, "Photo capture failed: " + exception.getMessage(), exception);
    }
}
