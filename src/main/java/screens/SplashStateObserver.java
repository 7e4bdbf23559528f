/*
 * onChanged ignores every value, so the observed state has no effect through this observer.
 */
package screens;

import androidx.lifecycle.Observer;

import com.zalvavo.bellahealth.presentation.splash.SplashFragment;

/** The splash shows the same buttons whether or not a user is signed in. */
public final class SplashStateObserver<T> implements Observer<T> {
    public SplashStateObserver(SplashFragment fragment) {
    }

    @Override
    public void onChanged(T value) {
    }
}
