// Stand-in for CameraX's Camera (see ProcessCameraProvider here).
package androidx.camera.core;

/** A camera that use cases are bound to. */
public interface Camera {
}
