/*
 * Holds a success screen's views: two text views, a continue button, a Lottie animation view, two
 * guidelines and a shadow view. It is built from views the creator already has and exposes them
 * through final fields and getRoot.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/** Binding of fragment_success_optin. */
public final class SuccessOptInBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatTextView appCompatTextView3;
    public final AppCompatTextView appCompatTextView4;
    public final AppCompatButton continueButton;
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    /**
     * A LottieAnimationView from the Lottie library; the binding only keeps it, so starting or
     * looping the animation is left to screen code.
     */
    public final LottieAnimationView lottieSuccess;
    public final View whiteShadow;

    /**
     * appCompatTextView3 comes before appCompatTextView4, and both guidelines share a type, so the
     * argument order must match the fields.
     */
    public SuccessOptInBinding(ConstraintLayout root, AppCompatTextView appCompatTextView3,
                               AppCompatTextView appCompatTextView4, AppCompatButton continueButton,
                               Guideline guidelineEnd, Guideline guidelineStart, LottieAnimationView lottieSuccess,
                               View whiteShadow) {
        this.root = root;
        this.appCompatTextView3 = appCompatTextView3;
        this.appCompatTextView4 = appCompatTextView4;
        this.continueButton = continueButton;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.lottieSuccess = lottieSuccess;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
