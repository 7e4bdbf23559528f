/*
 * Adapts a Kotlin one-argument function to the view model's event. Each call passes the given
 * address, or null, on to uploadResult.
 */
package capture;

import com.zalvavo.bellahealth.presentation.camera.FragmentCameraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The upload's answer (the stored file's address, or null) goes to the camera screen. */
public final class UploadCallback implements Function1<String, Unit> {
    private final FragmentCameraViewModel model;

    public UploadCallback(FragmentCameraViewModel model) {
        this.model = model;
    }

    @Override
    public Unit invoke(String url) {
        model.uploadResult.setValue(url);
        // A Java Function1 has to return Unit.INSTANCE for Kotlin callers to get their Unit.
        return Unit.INSTANCE;
    }
}
