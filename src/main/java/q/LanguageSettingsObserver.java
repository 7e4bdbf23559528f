/*
 * Ignores the observed value, even null. Every emission, however often it comes, calls
 * navigateToNextStep on the take-picture screen.
 */
package q;

import androidx.lifecycle.Observer;

import com.zalvavo.bellahealth.presentation.takepicture.TakePictureFragment;

/** The camera screen returned a photo to the take-picture screen: go on to the next step. */
public final class LanguageSettingsObserver implements Observer<Object> {
    private final TakePictureFragment fragment;

    public LanguageSettingsObserver(TakePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        fragment.navigateToNextStep();
    }
}
