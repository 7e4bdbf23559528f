/*
 * Casts each value to SplashViewModel.RouteEvent and navigates from its isRegistered and
 * isPositiveResult flags.
 */
package screens;

import androidx.lifecycle.Observer;

import com.zalvavo.bellahealth.presentation.splash.SplashFragment;
import com.zalvavo.bellahealth.presentation.splash.SplashViewModel;

/** Routes the splash once per event. */
public final class SplashEventObserver<T> implements Observer<T> {
    private final SplashFragment fragment;

    public SplashEventObserver(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T value) {
        SplashViewModel.RouteEvent event = (SplashViewModel.RouteEvent) value;
        // The event is marked handled before navigating, so a re-delivered event or a second
        // observer does nothing; a null value is skipped.
        if (event != null && !event.handled) {
            event.handled = true;
            fragment.navigateToNextScreen(event.isRegistered, event.isPositiveResult);
        }
    }
}
