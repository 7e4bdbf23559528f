/*
 * Receives a loaded animation and plays it in the view given at construction.
 */
package hl;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

/** Shows a loaded success animation in its view and plays it. */
public final class LottieTaskListener implements LottieListener<LottieComposition> {
    private final LottieAnimationView view;

    public LottieTaskListener(LottieAnimationView view, int unused) {
        this.view = view;
    }

    @Override
    public void onResult(LottieComposition composition) {
        // The composition is set before playAnimation, so playback uses the animation that just
        // loaded.
        view.setComposition(composition);
        view.playAnimation();
    }
}
