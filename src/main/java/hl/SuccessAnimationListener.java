/*
 * An animator listener whose every callback is empty; the constructor keeps neither the play-once
 * flag nor the view, so registering it leaves the animation's playback unchanged.
 */
package hl;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;

/** Listens to the success animation; the screens give it nothing to do. */
public final class SuccessAnimationListener implements Animator.AnimatorListener {
    public SuccessAnimationListener(boolean playOnce, LottieAnimationView view) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
