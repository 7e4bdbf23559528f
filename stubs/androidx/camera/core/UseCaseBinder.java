// Part of the CameraX stand-in (see androidx.camera.lifecycle.ProcessCameraProvider here).
package androidx.camera.core;

/** Lets the provider mark a use case bound to a lens, or unbound (null). */
public final class UseCaseBinder {
    private UseCaseBinder() {
    }

    public static void bind(UseCase useCase, CameraSelector selector) {
        useCase.boundSelector = selector;
    }
}
