/*
 * Presents the sign-up agreement screen, where the user must open the terms of use, the privacy
 * policy and the consent document before the agreement check box can stay ticked. Tapping a
 * document label sets that document's read flag on the fragment, then navigates to a document
 * screen with a Doc argument. The flags are plain fields, so onViewCreated and onCheckedChanged
 * both recompute their results from them each time. Continuing stamps today's date into a consent
 * object and saves it through the activity-scoped DocViewModel's repository with a Firestore
 * merge. It then goes to the splash screen or to a sign-up success screen, depending on an
 * argument read in onCreate. inflateBinding has to have run before the other view methods, since
 * each of them reads mBinding.
 */
package com.zalvavo.bellahealth.presentation.termsandcondition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.NavOptions;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.data.cloudfunction.entity.Consented;
import com.zalvavo.bellahealth.data.cloudfunction.entity.QvueConsented;
import com.zalvavo.bellahealth.model.local.Doc;
import com.zalvavo.bellahealth.presentation.generalsuccess.SuccessFlow;

import androidx.viewbinding.ViewBindings;

import databinding.TermsAndConditionsBinding;
import databinding.ToolbarBinding;

import androidx.core.view.ViewCompat;

import il.DialogConfig;
import il.DialogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.Reflection;

import androidx.viewbinding.ViewBinding;

import com.google.firebase.firestore.SetOptions;

import base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;
import extensions.ViewExtensions;

import app.toolbar.ToolbarConfig;

import prefs.AppPreferences;

import zi.ScreenType;

import kotlin.Lazy;
import kotlin.NotImplementedError;

/**
 * Acts as both the check-change listener for the agreement box and the click listener for several
 * views, so onClick tells its sources apart by comparing the clicked view with each bound view in
 * turn.
 */
public final class TermsAndConditionsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    /**
     * The view model is looked up in the hosting activity's ViewModelStore with the activity's
     * default factory, so the same DocViewModel instance is shared with other fragments of that
     * activity. It is created only on the first getValue, which in this class happens when the
     * continue button is clicked.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(DocViewModel.class), () -> requireActivity().getViewModelStore(),
            () -> requireActivity().getDefaultViewModelProviderFactory());
    /**
     * Chooses the destination after consent is saved: the splash screen when true, the general
     * success screen otherwise. It is set from the IS_FROM_LOGIN argument and stays false when
     * that argument is absent.
     */
    public boolean isFromLogin;
    public TermsAndConditionsBinding mBinding;
    /**
     * The three read flags start false and are only ever set to true, each when its label is
     * clicked in onClick. Nothing here resets them, so once a document has been opened it counts
     * as read for the life of this fragment instance.
     */
    public boolean isTermsRead;
    public boolean isPrivacyRead;
    public boolean isConsentRead;

    /**
     * Builds a fresh config on every call, pointing at R.id.toolbar with empty title strings and a
     * new empty list.
     */
    @Override
    public ToolbarConfig getToolbarConfig() {
        ArrayList list = new ArrayList<>();
        return new ToolbarConfig(R.id.toolbar, -1, "", "", -1, -1, -1, -1, -1, null, list,
                null, null, -1, false, false);
    }

    /**
     * Inflates the layout without attaching it to the container, then checks each required child
     * in a fixed order. The first one not found ends the chain and its id is reported. For
     * example, a layout lacking tvSuggestion fails with that view's resource name even if later
     * views are also missing.
     */
    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        View view = layoutInflater.inflate(R.layout.fragment_term_of_use_and_privacy, container, false);
        // Each lookup records its id so a missing view can be reported by name
        int id = R.id.btn_continue_term_policy;
        AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(view,
                R.id.btn_continue_term_policy);
        if (button != null) {
            id = R.id.cb_term_policy;
            AppCompatCheckBox box = (AppCompatCheckBox) ViewBindings.findChildViewById(view,
                    R.id.cb_term_policy);
            if (box != null) {
                id = R.id.guidelineEnd;
                Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(view, R.id.guidelineEnd);
                if (guidelineEnd != null) {
                    id = R.id.guidelineStart;
                    Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(view,
                            R.id.guidelineStart);
                    if (guidelineStart != null) {
                        id = R.id.toolbar_privacy_term_of_use;
                        View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar_privacy_term_of_use);
                        if (toolbarView != null) {
                            // The included toolbar is wrapped in its own binding, so its children
                            // are reached through ToolbarBinding rather than looked up here.
                            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                            id = R.id.tvLabelPrivacy;
                            AppCompatTextView tvLabelPrivacy = (AppCompatTextView) ViewBindings.findChildViewById(
                                    view, R.id.tvLabelPrivacy);
                            if (tvLabelPrivacy != null) {
                                id = R.id.tvLabelQvueConsent;
                                AppCompatTextView tvLabelQvueConsent = (AppCompatTextView) ViewBindings
                                        .findChildViewById(view, R.id.tvLabelQvueConsent);
                                if (tvLabelQvueConsent != null) {
                                    id = R.id.tvLabelTermOfUse;
                                    AppCompatTextView tvLabelTermOfUse = (AppCompatTextView) ViewBindings
                                            .findChildViewById(view, R.id.tvLabelTermOfUse);
                                    if (tvLabelTermOfUse != null) {
                                        id = R.id.tvSuggestion;
                                        AppCompatTextView tvSuggestion = (AppCompatTextView) ViewBindings
                                                .findChildViewById(view, R.id.tvSuggestion);
                                        if (tvSuggestion != null) {
                                            id = R.id.tvTitlePrivacyAndTermOfUse;
                                            AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings
                                                    .findChildViewById(view, R.id.tvTitlePrivacyAndTermOfUse);
                                            if (tvTitle != null) {
                                                id = R.id.whiteShadow;
                                                View whiteShadow = ViewBindings.findChildViewById(view,
                                                        R.id.whiteShadow);
                                                if (whiteShadow != null) {
                                                    // Reached only when all eleven lookups succeed. The
                                                    // binding is stored in mBinding as well as returned.
                                                    // The root is cast to ConstraintLayout, so a layout
                                                    // with a different root type fails here with
                                                    // ClassCastException.
                                                    return mBinding = new TermsAndConditionsBinding(
                                                            (ConstraintLayout) view, button, box, guidelineEnd,
                                                            guidelineStart, toolbarBinding, tvLabelPrivacy,
                                                            tvLabelQvueConsent, tvLabelTermOfUse, tvSuggestion,
                                                            tvTitle, whiteShadow);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id then still holds the id of that view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
        throw new NotImplementedError(Intrinsics.stringPlus("An operation is not implemented: ",
                "Not yet implemented"));
    }

    /**
     * The argument reads are wrapped so that any exception is printed and ignored; isFromLogin
     * then keeps its default of false.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                arguments.getString("USER_BRAND_CODE", "");
            }
            Bundle bundle2 = this.getArguments();
            // A missing bundle and a missing key both leave isFromLogin false.
            this.isFromLogin = bundle2 != null ? bundle2.getBoolean("IS_FROM_LOGIN", false) : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // mBinding is assigned only in inflateBinding. If it is still null here, Kotlin's
        // uninitialized-property exception naming mBinding is thrown, and the same guard repeats
        // before every later use in this class.
        TermsAndConditionsBinding termsAndConditionsBinding = this.mBinding;
        if (termsAndConditionsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        AppCompatButton appCompatButton = termsAndConditionsBinding.btnContinueTermPolicy;
        Intrinsics.checkNotNullExpressionValue(appCompatButton, "mBinding.btnContinueTermPolicy");
        // Until the box is ticked, the continue button and the white shadow get
        // ViewExtensions.transform, the same call onCheckedChanged makes when the box is cleared.
        // ViewExtensions.show is applied to them only once a tick is accepted.
        ViewExtensions.transform(appCompatButton);
        TermsAndConditionsBinding termsAndConditionsBinding3 = this.mBinding;
        if (termsAndConditionsBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        View whiteShadow = termsAndConditionsBinding3.whiteShadow;
        Intrinsics.checkNotNullExpressionValue(whiteShadow, "mBinding.whiteShadow");
        ViewExtensions.transform(whiteShadow);
        // The consent document only exists for the brandOne flavors
        if (!Intrinsics.areEqual("brandOne", "brandTwo")
                && (Intrinsics.areEqual("brandOne", "brandOne") ? true
                        : Intrinsics.areEqual("brandOne", "brandOneInternal"))) {
            // The fixed string comparisons above always resolve the same way, so this block always
            // runs. The consent label gets ViewExtensions.setup and becomes a click source for
            // onClick.
            TermsAndConditionsBinding termsAndConditionsBinding4 = this.mBinding;
            if (termsAndConditionsBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            AppCompatTextView consentLabel = termsAndConditionsBinding4.tvLabelQvueConsent;
            Intrinsics.checkNotNullExpressionValue(consentLabel, "mBinding.tvLabelQvueConsent");
            ViewExtensions.setup(consentLabel);
            TermsAndConditionsBinding termsAndConditionsBinding5 = this.mBinding;
            if (termsAndConditionsBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            termsAndConditionsBinding5.tvLabelQvueConsent.setOnClickListener(this);
        }
        // With the same fixed comparisons, this reduces to isPrivacyRead && isTermsRead &&
        // isConsentRead. When the view is created again with flags already set, the box reflects
        // them. For example, after opening the terms and the privacy policy but not the consent,
        // the value is false and the box is drawn at alpha 0.4; after all three it is drawn at
        // 1.0.
        boolean defaultValue = Intrinsics.areEqual("brandOne", "brandTwo")
                ? this.isPrivacyRead && this.isTermsRead
                : (Intrinsics.areEqual("brandOne", "brandOne") ? true
                        : Intrinsics.areEqual("brandOne", "brandOneInternal"))
                        && this.isPrivacyRead && this.isTermsRead && this.isConsentRead;
        if (defaultValue) {
            TermsAndConditionsBinding termsAndConditionsBinding6 = this.mBinding;
            if (termsAndConditionsBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) termsAndConditionsBinding6.cbTermPolicy;
            Intrinsics.checkNotNullExpressionValue(appCompatCheckBox, "mBinding.cbTermPolicy");
            Intrinsics.checkNotNullParameter(appCompatCheckBox, "<this>");
            appCompatCheckBox.setAlpha(1.0f);
        } else {
            TermsAndConditionsBinding termsAndConditionsBinding7 = this.mBinding;
            if (termsAndConditionsBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            AppCompatCheckBox appCompatCheckBox2 = (AppCompatCheckBox) termsAndConditionsBinding7.cbTermPolicy;
            Intrinsics.checkNotNullExpressionValue(appCompatCheckBox2, "mBinding.cbTermPolicy");
            Intrinsics.checkNotNullParameter(appCompatCheckBox2, "<this>");
            appCompatCheckBox2.setAlpha(0.4f);
        }
        // The check listener is attached only after the alpha is set. From here on, the continue
        // button and the three document labels share this fragment as their click listener.
        TermsAndConditionsBinding termsAndConditionsBinding8 = this.mBinding;
        if (termsAndConditionsBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        ((AppCompatCheckBox) termsAndConditionsBinding8.cbTermPolicy).setOnCheckedChangeListener(this);
        TermsAndConditionsBinding termsAndConditionsBinding9 = this.mBinding;
        if (termsAndConditionsBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        termsAndConditionsBinding9.btnContinueTermPolicy.setOnClickListener(this);
        TermsAndConditionsBinding termsAndConditionsBinding10 = this.mBinding;
        if (termsAndConditionsBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        termsAndConditionsBinding10.tvLabelTermOfUse.setOnClickListener(this);
        TermsAndConditionsBinding termsAndConditionsBinding11 = this.mBinding;
        if (termsAndConditionsBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        termsAndConditionsBinding11.tvLabelPrivacy.setOnClickListener(this);
        // Records this screen under LAST_TEST_FRAGMENT_NAME. onClick clears the value to an empty
        // string after consent is saved, so it stays set only while consent has not been saved
        // from here.
        AppPreferences.sharedInstance.putString("LAST_TEST_FRAGMENT_NAME", "TERMS_FRAGMENT");
        TermsAndConditionsBinding termsAndConditionsBinding12 = this.mBinding;
        if (termsAndConditionsBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        // Marks the title as a heading for accessibility services, so screen readers can jump to
        // it as one.
        ViewCompat.setAccessibilityHeading(termsAndConditionsBinding12.tvTitlePrivacyAndTermOfUse, true);
        // An enabled callback with an empty body consumes back presses, so the system back action
        // does nothing while this view is started. Because it is tied to getViewLifecycleOwner, it
        // is removed when the view is destroyed.
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) { public void handleOnBackPressed() { } };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
    }

    /**
     * Guards the agreement box: a tick is undone unless every required document was opened. The
     * continue button and shadow switch between ViewExtensions.show and ViewExtensions.transform
     * to follow the accepted state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        TermsAndConditionsBinding shadowBinding;
        if (isChecked) {
            // Checking is only allowed once every required document has been opened
            boolean allRead = Intrinsics.areEqual("brandOne", "brandTwo")
                    ? this.isPrivacyRead && this.isTermsRead
                    : !(Intrinsics.areEqual("brandOne", "brandOne") ? true
                            : Intrinsics.areEqual("brandOne", "brandOneInternal"))
                            || this.isPrivacyRead && this.isTermsRead && this.isConsentRead;
            // The expression reduces to requiring all three read flags. For example, with only
            // isTermsRead true it is false, so the tick is rejected.
            if (!allRead) {
                Intrinsics.checkNotNull(compoundButton);
                // Unticking here fires this listener again with isChecked false. That call runs
                // the else branch and applies ViewExtensions.transform to the button and shadow
                // before the dialog is shown.
                compoundButton.setChecked(false);
                DialogConfig.DialogCallback dialogListener = null;
                DialogConfig dialogConfig = new DialogConfig(false, false, "", "", "", "", "",
                        R.string.heads_up, R.string.txt_terms_policy_msg, -1, R.string.ok, -1, -1, null,
                        dialogListener, null, null);
                // The dialog uses the heads-up title, the terms-and-policy message and an OK
                // button, and no callback is passed to it.
                DialogManager.INSTANCE.show(getContext(), dialogConfig);
                return;
            }
            // When the tick is accepted, the button and shadow are shown and the method returns,
            // skipping the shared transform at the end.
            TermsAndConditionsBinding termsAndConditionsBinding = this.mBinding;
            if (isChecked) {
                if (termsAndConditionsBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                AppCompatButton appCompatButton = termsAndConditionsBinding.btnContinueTermPolicy;
                Intrinsics.checkNotNullExpressionValue(appCompatButton, "mBinding.btnContinueTermPolicy");
                ViewExtensions.show(appCompatButton);
                TermsAndConditionsBinding termsAndConditionsBinding3 = this.mBinding;
                if (termsAndConditionsBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                View whiteShadow = termsAndConditionsBinding3.whiteShadow;
                Intrinsics.checkNotNullExpressionValue(whiteShadow, "mBinding.whiteShadow");
                ViewExtensions.show(whiteShadow);
                return;
            }
            if (termsAndConditionsBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            AppCompatButton appCompatButton2 = termsAndConditionsBinding.btnContinueTermPolicy;
            Intrinsics.checkNotNullExpressionValue(appCompatButton2, "mBinding.btnContinueTermPolicy");
            ViewExtensions.transform(appCompatButton2);
            shadowBinding = this.mBinding;
            if (shadowBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
        } else {
            // Clearing the box, whether by the user or by the rejection above, falls through to
            // apply ViewExtensions.transform to both the button and the shadow.
            TermsAndConditionsBinding termsAndConditionsBinding5 = this.mBinding;
            if (termsAndConditionsBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            AppCompatButton appCompatButton3 = termsAndConditionsBinding5.btnContinueTermPolicy;
            Intrinsics.checkNotNullExpressionValue(appCompatButton3, "mBinding.btnContinueTermPolicy");
            ViewExtensions.transform(appCompatButton3);
            shadowBinding = this.mBinding;
            if (shadowBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
        }
        View whiteShadow = shadowBinding.whiteShadow;
        Intrinsics.checkNotNullExpressionValue(whiteShadow, "mBinding.whiteShadow");
        ViewExtensions.transform(whiteShadow);
    }

    /**
     * Passes the Doc as a parcelable under the "doc" key and uses the default navigation enter,
     * exit and pop animations.
     */
    public final void openDocument(Doc doc) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("doc", doc);
        navigate(R.id.action_term_of_use_and_privacy_policy_fragment_to_doc_fragment, bundle,
                new NavOptions.Builder().setEnterAnim(R.anim.nav_default_enter_anim).setExitAnim(R.anim.nav_default_exit_anim)
                        .setPopEnterAnim(R.anim.nav_default_pop_enter_anim).setPopExitAnim(R.anim.nav_default_pop_exit_anim).build());
    }

    /**
     * Handles the continue button and the three document labels by comparing the clicked view with
     * each bound view in turn.
     */
    @Override
    public void onClick(View view) {
        Doc doc;
        boolean isBrandOne = true;
        TermsAndConditionsBinding termsAndConditionsBinding = this.mBinding;
        if (termsAndConditionsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        if (Intrinsics.areEqual(view, termsAndConditionsBinding.btnContinueTermPolicy)) {
            DocViewModel viewModel2 = (DocViewModel) this.viewModel.getValue();
            Objects.requireNonNull(viewModel2);
            Intrinsics.checkNotNullParameter("MM-dd-yyyy", "format");
            // The date format is month, day and four-digit year joined by hyphens, taken from the
            // device clock, in Latin digits whatever the device's language. The same string is used
            // for every document field.
            String date = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(Calendar.getInstance().getTime());
            Intrinsics.checkNotNullExpressionValue(date, "sdf.format(time)");
            Object consent;
            // The first comparison fails, so the condition takes isBrandOne, which is true. A
            // QvueConsented carrying privacy, terms_of_use and consent dates is therefore the
            // object saved.
            if (!Intrinsics.areEqual("brandOne", "brandOne")
                    ? Intrinsics.areEqual("brandOne", "brandOneInternal") : isBrandOne) {
                QvueConsented qvueConsented = new QvueConsented(null, null, null, 7, null);
                qvueConsented.setPrivacy(date);
                qvueConsented.setTerms_of_use(date);
                qvueConsented.setConsent(date);
                consent = qvueConsented;
            } else {
                Consented consented = new Consented(null, null, 3, null);
                consented.setPrivacy(date);
                consented.setTerms_of_use(date);
                consent = consented;
            }
            // The consent is written under the "is_consented" name with SetOptions.merge(). Only
            // the fields set here are written, and other fields already in the target document are
            // left as they are.
            viewModel2.repository.saveConsent("is_consented", consent, SetOptions.merge());
            // Navigation follows directly after saveConsent is called; this method does not check
            // any result from the save.
            if (this.isFromLogin) {
                navigate(R.id.splash_fragment);
            } else {
                Bundle bundle = new Bundle();
                // The success screen receives the SIGNUP constant's name under
                // "success_flow_enum", so its flow is passed as a name string.
                bundle.putString("success_flow_enum", SuccessFlow.SIGNUP.name());
                navigate(R.id.FragmentGeneralSuccess, bundle);
            }
            // Clears the marker set in onViewCreated once consent has been saved and navigation
            // has started.
            AppPreferences.sharedInstance.putString("LAST_TEST_FRAGMENT_NAME", "");
            return;
        }
        TermsAndConditionsBinding termsAndConditionsBinding2 = this.mBinding;
        if (termsAndConditionsBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        // Each label click sets its read flag before navigating, so the flag is already true when
        // this screen's view is created again. Each Doc carries a path key, the title string and
        // the suggestion string for its document.
        if (Intrinsics.areEqual(view, termsAndConditionsBinding2.tvLabelTermOfUse)) {
            this.isTermsRead = true;
            String greenHeaderText = getString(R.string.bh_term_of_title);
            Intrinsics.checkNotNullExpressionValue(greenHeaderText, "getString(R.string.bh_term_of_title)");
            String exercise = getString(R.string.suggestion_term_of_use);
            Intrinsics.checkNotNullExpressionValue(exercise, "getString(R.string.suggestion_term_of_use)");
            doc = new Doc("bh_terms_of_service_path", greenHeaderText, exercise);
        } else {
            TermsAndConditionsBinding termsAndConditionsBinding3 = this.mBinding;
            if (termsAndConditionsBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            if (Intrinsics.areEqual(view, termsAndConditionsBinding3.tvLabelPrivacy)) {
                this.isPrivacyRead = true;
                String greenHeaderText2 = getString(R.string.bh_policy_title);
                Intrinsics.checkNotNullExpressionValue(greenHeaderText2, "getString(R.string.bh_policy_title)");
                String exercise2 = getString(R.string.suggestion_policy);
                Intrinsics.checkNotNullExpressionValue(exercise2, "getString(R.string.suggestion_policy)");
                doc = new Doc("bh_privacy_policy_path", greenHeaderText2, exercise2);
            } else {
                TermsAndConditionsBinding termsAndConditionsBinding4 = this.mBinding;
                if (termsAndConditionsBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                // The consent label has a click listener only when the brand condition in
                // onViewCreated holds, which, given its fixed values, it always does.
                if (Intrinsics.areEqual(view, termsAndConditionsBinding4.tvLabelQvueConsent)) {
                    this.isConsentRead = true;
                    String greenHeaderText3 = getString(R.string.qvue_consent_title);
                    Intrinsics.checkNotNullExpressionValue(greenHeaderText3,
                            "getString(R.string.qvue_consent_title)");
                    String exercise3 = getString(R.string.suggestion_qvue_consent);
                    Intrinsics.checkNotNullExpressionValue(exercise3,
                            "getString(R.string.suggestion_qvue_consent)");
                    doc = new Doc("qvue_consent_path", greenHeaderText3, exercise3);
                } else {
                    // Views that match none of the bound ones return here without navigating or
                    // changing any flag.
                    return;
                }
            }
        }
        openDocument(doc);
    }

    /**
     * Identifies this screen as ScreenType.TERMS.
     */
    @Override
    public ScreenType getScreenType() {
        return ScreenType.TERMS;
    }

    /**
     * Returns a fixed string equal to the class's simple name, so renaming the class does not
     * change it.
     */
    @Override
    public String getScreenName() {
        return "TermsAndConditionsFragment";
    }
}
