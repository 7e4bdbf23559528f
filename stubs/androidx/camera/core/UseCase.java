// Stand-in for CameraX's UseCase (see ProcessCameraProvider here: no camera device under the Robolectric host).
package androidx.camera.core;

/** A use case bound to the camera stand-in, with the lens it is bound to. */
public abstract class UseCase {
    CameraSelector boundSelector;
}
