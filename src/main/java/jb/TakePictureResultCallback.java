/*
 * A result callback that keeps no reference to the fragment it is given and does nothing with a
 * result, so every delivered result is dropped.
 */
package jb;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zalvavo.bellahealth.presentation.takepicture.TakePictureFragment;

/** The take-picture screen registers this result callback but never launches its request. */
public final class TakePictureResultCallback implements ActivityResultCallback<ActivityResult> {
    public TakePictureResultCallback(TakePictureFragment fragment) {
    }

    @Override
    public void onActivityResult(ActivityResult result) {
    }
}
