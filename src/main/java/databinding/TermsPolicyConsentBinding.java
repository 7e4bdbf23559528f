/*
 * Holds the views of the terms and policy consent layout as public final fields, so a screen reads
 * them directly instead of looking each one up. The constructor only stores what it is given and
 * does no lookup, so whoever builds it must pass views that have already been found. Nothing here
 * checks them for null. The toolbar include is held as its own ToolbarBinding, and getRoot hands
 * back the same root that was passed in.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zalvavo.bellahealth.views.ObservableWebView;

/** Binding of fragment_terms_policy_consent (the screen builds it). */
public final class TermsPolicyConsentBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnDocContinue;
    public final Guideline guidelineEndTermsPolicy;
    public final Guideline guidelineStartTermsPolicy;
    public final View shadowView;
    /**
     * Nested binding for the toolbar include; whether its toolbar fields or its search fields are
     * null depends on which ToolbarBinding constructor built it.
     */
    public final ToolbarBinding toolbarTermsPolicy;
    public final AppCompatTextView tvSuggestionTermPolicy;
    public final AppCompatTextView tvTitleTermPolicyContent;
    public final ObservableWebView webView;
    public final View whiteShadow;

    public TermsPolicyConsentBinding(ConstraintLayout root, AppCompatButton btnDocContinue,
                                     Guideline guidelineEndTermsPolicy, Guideline guidelineStartTermsPolicy,
                                     View shadowView, ToolbarBinding toolbarTermsPolicy,
                                     AppCompatTextView tvSuggestionTermPolicy, AppCompatTextView tvTitleTermPolicyContent,
                                     ObservableWebView webView, View whiteShadow) {
        this.root = root;
        this.btnDocContinue = btnDocContinue;
        this.guidelineEndTermsPolicy = guidelineEndTermsPolicy;
        this.guidelineStartTermsPolicy = guidelineStartTermsPolicy;
        this.shadowView = shadowView;
        this.toolbarTermsPolicy = toolbarTermsPolicy;
        this.tvSuggestionTermPolicy = tvSuggestionTermPolicy;
        this.tvTitleTermPolicyContent = tvTitleTermPolicyContent;
        this.webView = webView;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
