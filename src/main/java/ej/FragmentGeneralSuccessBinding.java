/*
 * Holds the general success layout's views, a Lottie animation, title, description and next
 * button, as public final fields set once. The constructor stores the views it is given and does
 * no lookup or null check, so the caller must pass views already found. getRoot returns that same
 * root.
 */
package ej;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/** Binding of fragment_general_success. */
public final class FragmentGeneralSuccessBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnNext;
    public final Guideline guidelineEndSuccess;
    public final Guideline guidelineStartSuccess;
    /**
     * Only held here; starting or stopping the animation is left to whoever holds the binding.
     */
    public final LottieAnimationView lottieSuccess;
    public final AppCompatTextView tvDesc;
    public final AppCompatTextView tvTitle;
    public final View whiteShadow;

    public FragmentGeneralSuccessBinding(ConstraintLayout root, AppCompatButton btnNext, Guideline guidelineEndSuccess, Guideline guidelineStartSuccess, LottieAnimationView lottieSuccess, AppCompatTextView tvDesc, AppCompatTextView tvTitle, View whiteShadow) {
        this.root = root;
        this.btnNext = btnNext;
        this.guidelineEndSuccess = guidelineEndSuccess;
        this.guidelineStartSuccess = guidelineStartSuccess;
        this.lottieSuccess = lottieSuccess;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
        this.whiteShadow = whiteShadow;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
