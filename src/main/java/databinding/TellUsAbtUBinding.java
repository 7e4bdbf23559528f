/*
 * Bundles the views of an onboarding form screen: title, description and prompt texts, continue
 * and message buttons, two guidelines, a shadow view and two nested ToolbarBinding objects. The
 * screen builds it from views it has found, and the binding adds no lookup, check or behaviour of
 * its own.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_onboarding_tell_us_about_u (the screen builds it). */
public final class TellUsAbtUBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnContinueOnBoardingTellUsAbtU;
    public final AppCompatButton btnMsgBella;
    public final Guideline guidelineEndOnBoardingTellUsAbtU;
    public final Guideline guidelineStartOnBoardingTellUsAbtU;
    /**
     * Two ToolbarBinding fields of one type; which part of the layout each wraps is set only by
     * the argument order the screen uses.
     */
    public final ToolbarBinding progressOnBoardingTellUsAbtU;
    public final ToolbarBinding toolbarOnBoardingTellUsAbtU;
    public final AppCompatTextView tvDescOnBoardingTellUsAbtU;
    public final AppCompatTextView tvPleaseFileOnBoardingTellUsAbtU;
    public final AppCompatTextView tvTitleOnBoardingTellUsAbtU;
    public final View whiteShadow;

    /**
     * Eleven arguments in field order; the two buttons, two guidelines, two ToolbarBinding objects
     * and three text views each share a type, so any swap within a group compiles yet binds the
     * wrong view.
     */
    public TellUsAbtUBinding(ConstraintLayout root, AppCompatButton btnContinueOnBoardingTellUsAbtU,
                             AppCompatButton btnMsgBella, Guideline guidelineEndOnBoardingTellUsAbtU,
                             Guideline guidelineStartOnBoardingTellUsAbtU, ToolbarBinding progressOnBoardingTellUsAbtU,
                             ToolbarBinding toolbarOnBoardingTellUsAbtU, AppCompatTextView tvDescOnBoardingTellUsAbtU,
                             AppCompatTextView tvPleaseFileOnBoardingTellUsAbtU,
                             AppCompatTextView tvTitleOnBoardingTellUsAbtU, View whiteShadow) {
        this.root = root;
        this.btnContinueOnBoardingTellUsAbtU = btnContinueOnBoardingTellUsAbtU;
        this.btnMsgBella = btnMsgBella;
        this.guidelineEndOnBoardingTellUsAbtU = guidelineEndOnBoardingTellUsAbtU;
        this.guidelineStartOnBoardingTellUsAbtU = guidelineStartOnBoardingTellUsAbtU;
        this.progressOnBoardingTellUsAbtU = progressOnBoardingTellUsAbtU;
        this.toolbarOnBoardingTellUsAbtU = toolbarOnBoardingTellUsAbtU;
        this.tvDescOnBoardingTellUsAbtU = tvDescOnBoardingTellUsAbtU;
        this.tvPleaseFileOnBoardingTellUsAbtU = tvPleaseFileOnBoardingTellUsAbtU;
        this.tvTitleOnBoardingTellUsAbtU = tvTitleOnBoardingTellUsAbtU;
        this.whiteShadow = whiteShadow;
    }

    /**
     * getRoot gives back the stored ConstraintLayout unchanged, as the ViewBinding contract asks
     * of every binding.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
