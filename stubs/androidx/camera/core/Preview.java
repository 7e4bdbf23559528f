// Stand-in for CameraX's Preview (see ProcessCameraProvider here): there are no frames to show.
package androidx.camera.core;

/** The live preview use case; it keeps the surface provider it is given. */
public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    /**
     * Empty here, while CameraX's declares onSurfaceRequested for each surface the preview needs.
     */
    public interface SurfaceProvider {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
