/*
 * Shows a success screen whose title, description, button text, analytics screen type and next
 * destination all depend on a SuccessFlow value. onCreate reads that value from the
 * "success_flow_enum" argument, falling back to GENERAL_SUCCESS. onViewCreated fills the texts
 * from the flow's string resources, applies flow-specific side effects, loads the Lottie success
 * animation and wires the button. onClick then navigates according to the flow. The binding lives
 * in fragmentBinding from inflateBinding until onDestroyView clears it, and the Lottie setup, the
 * button wiring and onClick read that field with null checks.
 */
package com.zalvavo.bellahealth.presentation.generalsuccess;

import com.airbnb.lottie.LottieTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;

import androidx.viewbinding.ViewBindings;

import ej.FragmentGeneralSuccessBinding;

import androidx.core.view.ViewCompat;

import hl.LottieTaskListener;
import hl.SuccessAnimationListener;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

import base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import prefs.AppPreferences;

import zi.ScreenType;

import kotlin.NotImplementedError;

public final class GeneralSuccessFragment extends BaseFragment implements View.OnClickListener {
    public FragmentGeneralSuccessBinding fragmentBinding;
    /**
     * Starts as GENERAL_SUCCESS and stays so unless onCreate finds a valid flow name in the
     * arguments; every text, screen type and route decision reads it.
     */
    public SuccessFlow successFlow = SuccessFlow.GENERAL_SUCCESS;

    @Override
    public ScreenType getScreenType() {
        SuccessFlow flow = this.successFlow;
        ScreenType screenType;
        // Only PROFILE, DEMOGRAPHIC and the two notification flows have their own screen types;
        // GENERAL_SUCCESS, SIGNUP, VACCINE and TEST_SUBMIT all fall to the default and report
        // SIGN_UP_SUCCESS.
        switch (flow) {
            case PROFILE:
                screenType = ScreenType.MY_ACCOUNT_SUCCESS;
                break;
            case DEMOGRAPHIC:
                screenType = ScreenType.DEMOGRAPHIC_SUCCESS;
                break;
            case NOTIFICATION_SET:
                screenType = ScreenType.NOTIFICATION_SET_SUCCESS;
                break;
            case NOTIFICATION_CLEARED:
                screenType = ScreenType.NOTIFICATION_CLEAR_SUCCESS;
                break;
            default:
                screenType = ScreenType.SIGN_UP_SUCCESS;
                break;
        }
        return screenType;
    }

    @Override
    public String getScreenName() {
        return "GeneralSuccessFragment";
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
        throw new NotImplementedError(Intrinsics.stringPlus("An operation is not implemented: ", "Not yet implemented"));
    }

    @Override
    public void onCreate(Bundle bundle) {
        SuccessFlow successFlow2;
        String string;
        super.onCreate(bundle);
        try {
            Bundle bundle2 = getArguments();
            // Starts true and is cleared only when arguments exist but lack the key; with no
            // arguments at all the outer if is skipped, so the default flow stays.
            boolean hasFlowArgument = true;
            if (bundle2 != null) {
                if (!bundle2.containsKey("success_flow_enum")) {
                    hasFlowArgument = false;
                }
                if (hasFlowArgument) {
                    SuccessFlow.SuccessFlowCompanion companion = SuccessFlow.Companion;
                    Bundle bundle3 = getArguments();
                    String str = "";
                    // Uses the stored string when the arguments and the value are both present;
                    // otherwise str keeps its initial value.
                    if (!(bundle3 == null || (string = bundle3.getString("success_flow_enum", str)) == null)) {
                        str = string;
                    }
                    Objects.requireNonNull(companion);
                    Intrinsics.checkNotNullParameter(str, "myEnumString");
                    try {
                        // valueOf needs an exact constant name: "VACCINE" gives VACCINE, while
                        // "vaccine" or any unknown text throws and is mapped to GENERAL_SUCCESS.
                        successFlow2 = SuccessFlow.valueOf(str);
                    } catch (Exception unused) {
                        successFlow2 = SuccessFlow.GENERAL_SUCCESS;
                    }
                    this.successFlow = successFlow2;
                }
            }
        } catch (Exception e) {
            // Any other failure is only printed, and successFlow keeps whatever value it already
            // had.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before calling super so the fragment no longer holds the destroyed views; after
        // this the null-checked paths skip their work and onClick no longer matches the button.
        this.fragmentBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        int i;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((FragmentGeneralSuccessBinding) getBinding()).tvTitle.setText(getString(this.successFlow.getTitle()));
        ((FragmentGeneralSuccessBinding) getBinding()).tvDesc.setText(getString(this.successFlow.getDescription()));
        ((FragmentGeneralSuccessBinding) getBinding()).btnNext.setText(getString(this.successFlow.getCtaBtnText()));
        // The texts set above come from the flow's string IDs; the branches below add side effects
        // for SIGNUP and a different description for VACCINE.
        SuccessFlow successFlow2 = this.successFlow;
        // Used as a flag: it starts at 1, meaning a vaccine card string is stored, and is reset to
        // 0 when the "vaccine_card" preference is null or empty.
        int hasVaccineCard = 1;
        // SIGNUP records both terms acceptance and logged-in state in preferences as soon as this
        // view is created, before the user taps anything.
        if (successFlow2 == SuccessFlow.SIGNUP) {
            AppPreferences.sharedInstance.putBoolean("IS_USER_ACCEPT_TERMS_CONDITION", true);
            AppPreferences.sharedInstance.putBoolean("IS_USER_LOGGED_IN", true);
        } else if (successFlow2 == SuccessFlow.VACCINE) {
            TextView textView = ((FragmentGeneralSuccessBinding) getBinding()).tvDesc;
            AppController appController = AppController.EMPTY_INSTANCE;
            GetOrganizationCodeResp organizationCodeResp = AppController.organizationCodeResp;
            if (!(organizationCodeResp != null ? Intrinsics.areEqual(organizationCodeResp.getRequire_vaccine_card_image_capture(), Boolean.TRUE) : false)) {
                i = R.string.your_vaccine_status_has_been_updated;
            } else {
                String vaccineCard = AppPreferences.sharedInstance.getString("vaccine_card");
                if (vaccineCard == null || vaccineCard.length() == 0) {
                    hasVaccineCard = 0;
                }
                if (hasVaccineCard != 0) {
                    i = R.string.vaccine_update_with_card_success_msg;
                } else {
                    i = R.string.your_vaccine_status_has_been_updated;
                }
            }
            textView.setText(getString(i));
        }
        FragmentGeneralSuccessBinding binding = this.fragmentBinding;
        if (binding != null) {
            LottieAnimationView lottieAnimationView = binding.lottieSuccess;
            if (lottieAnimationView != null) {
                Intrinsics.checkNotNullParameter(lottieAnimationView, "lottieSuccess");
                lottieAnimationView.addAnimatorListener(new SuccessAnimationListener(true, lottieAnimationView));
                // The first comparison is between two equal literals, so the q_vue_success images
                // folder is always chosen here, and the q_vue_success data file is chosen the same
                // way below.
                lottieAnimationView.setImageAssetsFolder((Intrinsics.areEqual("flavorOne", "flavorOne") ? true : Intrinsics.areEqual("flavorOne", "flavorOneInternal"))
                        ? "q_vue_success/images" : "success-fade");
                // fromAsset loads the composition asynchronously and returns a LottieTask; its
                // result goes to the LottieTaskListener built with this view.
                LottieTask task = LottieCompositionFactory.fromAsset(lottieAnimationView.getContext(),
                        (Intrinsics.areEqual("flavorOne", "flavorOne") ? true : Intrinsics.areEqual("flavorOne", "flavorOneInternal")) ? "q_vue_success/data.json"
                        : "success-fade/data.json");
                Intrinsics.checkNotNullExpressionValue(task, "fromAsset(\n            l\u2026}\n            }\n        )");
                task.addListener(new LottieTaskListener(lottieAnimationView, 0));
            }
        }
        FragmentGeneralSuccessBinding binding2 = this.fragmentBinding;
        if (binding2 != null) {
            Button nextButton = binding2.btnNext;
            if (nextButton != null) {
                nextButton.setOnClickListener(this);
            }
        }
        ViewCompat.setAccessibilityHeading(((FragmentGeneralSuccessBinding) getBinding()).tvTitle, true);
        // Called last, after the texts, the animation and the button listener are set up.
        onViewsReady();
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_general_success, viewGroup, false);
        // i tracks the ID being looked up so the exception below names the first missing view; for
        // example, it names tvDesc if that lookup returns null.
        int i = R.id.btnNext;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.btnNext);
        if (appCompatButton != null) {
            i = R.id.guideline_end_success;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(inflate, R.id.guideline_end_success);
            if (guideline != null) {
                i = R.id.guideline_start_success;
                Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(inflate, R.id.guideline_start_success);
                if (guideline2 != null) {
                    i = R.id.lottieSuccess;
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(inflate, R.id.lottieSuccess);
                    if (lottieAnimationView != null) {
                        i = R.id.tvDesc;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.tvDesc);
                        if (appCompatTextView != null) {
                            i = R.id.tvTitle;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.tvTitle);
                            if (appCompatTextView2 != null) {
                                i = R.id.whiteShadow;
                                View shadowView = ViewBindings.findChildViewById(inflate, R.id.whiteShadow);
                                if (shadowView != null) {
                                    FragmentGeneralSuccessBinding binding = new FragmentGeneralSuccessBinding((ConstraintLayout) inflate, appCompatButton, guideline, guideline2, lottieAnimationView, appCompatTextView, appCompatTextView2, shadowView);
                                    // The binding is kept so onClick and the Lottie setup can
                                    // reach the views. onDestroyView clears it.
                                    this.fragmentBinding = binding;
                                    Intrinsics.checkNotNull(binding);
                                    return binding;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public void onClick(View view) {
        int i;
        FragmentGeneralSuccessBinding binding = this.fragmentBinding;
        GetOrganizationCodeResp.ProctorResult proctorResult = null;
        // Once fragmentBinding has been cleared, the view is compared with null, so no navigation
        // happens.
        if (Intrinsics.areEqual(view, binding == null ? null : binding.btnNext)) {
            switch (this.successFlow) {
                // onTestSubmitted runs first, then the destination is chosen: session status when
                // proctoring is enabled and the timekit proctor result is COMPLETION; otherwise
                // the positive or negative result screen, picked by the "is_result_positive"
                // preference.
                case TEST_SUBMIT: {
                    onTestSubmitted();
                    AppController appController = AppController.EMPTY_INSTANCE;
                    GetOrganizationCodeResp organizationCodeResp = AppController.organizationCodeResp;
                    boolean proctorCompleted = false;
                    if (organizationCodeResp != null && organizationCodeResp.getProctoring_enabled()) {
                        GetOrganizationCodeResp organizationCodeResp2 = AppController.organizationCodeResp;
                        if (organizationCodeResp2 != null) {
                            GetOrganizationCodeResp.TimekitConfig timekit = organizationCodeResp2.getTimekit();
                            if (timekit != null) {
                                proctorResult = timekit.getProctorResult();
                            }
                        }
                        // If proctoring is enabled but there is no timekit, proctorResult stays
                        // null, so the flow falls through to the result-screen branch.
                        if (proctorResult == GetOrganizationCodeResp.ProctorResult.COMPLETION) {
                            proctorCompleted = true;
                        }
                    }
                    if (proctorCompleted) {
                        i = R.id.FragmentWelcomeSessionStatus;
                    } else if (AppPreferences.sharedInstance.getBoolean("is_result_positive")) {
                        i = R.id.welcomePositiveResultFragment;
                    } else {
                        i = R.id.welcomeNegativeResult;
                    }
                    break;
                }
                // Every flow other than TEST_SUBMIT goes to the splash destination.
                default:
                    i = R.id.splash_fragment;
                    break;
            }
            navigateTo(i);
        }
    }
}
