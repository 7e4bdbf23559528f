/*
 * Runs once the camera-provider future completes: stores the provider on the fragment, then binds
 * the camera.
 */
package listeners;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.zalvavo.bellahealth.presentation.camera.FragmentCamera;

/** The camera provider is ready: keep it and bind the camera. */
public final class CameraReadyListener implements Runnable {
    private final FragmentCamera fragment;
    private final ListenableFuture<ProcessCameraProvider> future;

    public CameraReadyListener(FragmentCamera fragment, ListenableFuture<ProcessCameraProvider> future) {
        this.fragment = fragment;
        this.future = future;
    }

    @Override
    public void run() {
        try {
            // get() waits for the future; a failed or interrupted wait becomes an
            // IllegalStateException carrying the cause, so bindCamera never runs without a
            // provider.
            fragment.cameraProvider = future.get();
        } catch (Exception e) {
            throw new IllegalStateException("Camera initialization failed.", e);
        }
        fragment.bindCamera();
    }
}
