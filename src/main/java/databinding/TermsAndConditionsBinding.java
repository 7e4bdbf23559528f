/*
 * Collects the views of a consent screen: a title, labels for the terms, privacy and consent
 * texts, a suggestion text, a checkbox, a continue button, guidelines, a shadow view and a nested
 * ToolbarBinding. The screen passes every view in, and this class only stores them.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_term_of_use_and_privacy (the screen builds it). */
public final class TermsAndConditionsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnContinueTermPolicy;
    /**
     * The checkbox is stored as an AppCompatCheckBox, so its checked state is read straight from
     * this field; the binding ties it to no other view, so any link to the continue button lives
     * in screen code.
     */
    public final AppCompatCheckBox cbTermPolicy;
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    public final ToolbarBinding toolbarPrivacyTermOfUse;
    public final AppCompatTextView tvLabelPrivacy;
    public final AppCompatTextView tvLabelQvueConsent;
    public final AppCompatTextView tvLabelTermOfUse;
    public final AppCompatTextView tvSuggestion;
    public final AppCompatTextView tvTitlePrivacyAndTermOfUse;
    public final View whiteShadow;

    /**
     * Five text views arrive in a row as AppCompatTextView arguments, so their order must match
     * the fields or the labels end up swapped.
     */
    public TermsAndConditionsBinding(ConstraintLayout root, AppCompatButton btnContinueTermPolicy,
                                     AppCompatCheckBox cbTermPolicy, Guideline guidelineEnd, Guideline guidelineStart,
                                     ToolbarBinding toolbarPrivacyTermOfUse, AppCompatTextView tvLabelPrivacy,
                                     AppCompatTextView tvLabelQvueConsent, AppCompatTextView tvLabelTermOfUse,
                                     AppCompatTextView tvSuggestion, AppCompatTextView tvTitlePrivacyAndTermOfUse,
                                     View whiteShadow) {
        this.root = root;
        this.btnContinueTermPolicy = btnContinueTermPolicy;
        this.cbTermPolicy = cbTermPolicy;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.toolbarPrivacyTermOfUse = toolbarPrivacyTermOfUse;
        this.tvLabelPrivacy = tvLabelPrivacy;
        this.tvLabelQvueConsent = tvLabelQvueConsent;
        this.tvLabelTermOfUse = tvLabelTermOfUse;
        this.tvSuggestion = tvSuggestion;
        this.tvTitlePrivacyAndTermOfUse = tvTitlePrivacyAndTermOfUse;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
