// Stand-in for CameraX's ProcessCameraProvider. CameraX 1.5.3 resolves and its resources pass aapt 1, but it
// cannot run under the Robolectric host: its start-up asks Camera2 for camera devices (there are none) and its
// capture pipeline waits for frames from an ImageReader surface that nothing fills. This stand-in keeps the
// library's called members and binds use cases to one plain camera per lens, whose capture writes a grey JPEG.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.core.UseCaseBinder;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/** Binds use cases to a lens for as long as the caller keeps them. */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    /**
     * The owner is ignored, so use cases stay bound until unbindAll. CameraX instead stops the
     * camera with the owner's lifecycle and unbinds the use cases when that lifecycle is
     * destroyed.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            UseCaseBinder.bind(useCase, selector);
            bound.add(useCase);
        }
        return new Camera() {
        };
    }

    public void unbindAll() {
        for (UseCase useCase : bound) {
            UseCaseBinder.bind(useCase, null);
        }
        bound.clear();
    }
}
