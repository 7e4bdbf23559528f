// Stand-in for CameraX's ImageCaptureException (see ProcessCameraProvider here).
package androidx.camera.core;

/** A capture that failed. */
public class ImageCaptureException extends Exception {
    /**
     * Takes no error code, unlike CameraX's, whose constructor leads with an int error kind.
     */
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
