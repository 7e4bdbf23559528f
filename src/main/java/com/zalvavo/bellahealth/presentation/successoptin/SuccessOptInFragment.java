/*
 * Shows the opt-in success screen with a Lottie success animation and a continue button.
 * inflateBinding builds SuccessOptInBinding by hand from fragment_success_optin, looking up each
 * required child by ID and throwing if any is absent. onViewCreated then starts the animation
 * load, wires the button and passes the root to setVisible. A continue tap builds or reuses the
 * static progress dialog in ProgressDialogHolder, shows it, and calls the shared
 * ProgressDialogManager once, with forVisit true and an OptInCallback for this fragment.
 */
package com.zalvavo.bellahealth.presentation.successoptin;

import com.airbnb.lottie.LottieTask;

import progress.ProgressDialogHolder;
import steps.StepListenersKt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.bellalovesme.health.qvue.android.R;

import androidx.viewbinding.ViewBindings;

import databinding.SuccessOptInBinding;

import extensions.ViewExtensions;

import hl.LottieTaskListener;
import hl.SuccessAnimationListener;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

import callbacks.OptInCallback;


import base.BaseFragment;

import managers.ProgressDialogManager;

import kotlin.NotImplementedError;

/**
 * Unlike SuccessForChangesFragment, a tap goes straight to the forVisit true call, with no earlier
 * forVisit false pass.
 */
public final class SuccessOptInFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned only by inflateBinding, after every child lookup succeeds; it stays null if
     * inflation throws.
     */
    public SuccessOptInBinding binding;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the binding set in inflateBinding, so this method must run after it.
        SuccessOptInBinding currentBinding = this.binding;

        LottieAnimationView lottieView = currentBinding.lottieSuccess;
        // listener added straight to the animator of the view's drawable
        SuccessAnimationListener setupListener = new SuccessAnimationListener(true, lottieView);
        lottieView.addAnimatorListener(setupListener);
        // Both literals are equal, so images come from q_vue_success/images, matching the
        // q_vue_success/data.json composition loaded below.
        lottieView.setImageAssetsFolder(("qVue".equals("qVue") || "qVue".equals("qVueInternal")) ? "q_vue_success/images"
                : "success-fade");
        // The composition loads asynchronously, and the task listener receives the finished result
        // for this view.
        LottieTask task = LottieCompositionFactory.fromAsset(lottieView.getContext(),
                ("qVue".equals("qVue") || "qVue".equals("qVueInternal")) ? "q_vue_success/data.json"
                        : "success-fade/data.json");
        task.addListener(new LottieTaskListener(lottieView, 0));
        currentBinding = this.binding;

        currentBinding.continueButton.setOnClickListener((View.OnClickListener) this);
        // The root is reached through the base class's getBinding rather than the field and is
        // cast to this screen's binding type; setVisible is given true for it.
        ViewExtensions.setVisible(((SuccessOptInBinding) this.getBinding()).root, true);
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup container) {
        // attachToParent is false. The root must be a ConstraintLayout, since it is cast to one
        // when the binding is built.
        View rootView = layoutInflater.inflate(R.layout.fragment_success_optin, container, false);
        // Each lookup in the chain first stores its ID in id, so when a child is missing, id still
        // names that child for the error below.
        int id = R.id.appCompatTextView3;
        AppCompatTextView textView3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (textView3 != null) {
            id = R.id.appCompatTextView4;
            AppCompatTextView textView4 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textView4 != null) {
                id = R.id.btn_continue_success;
                AppCompatButton continueButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                if (continueButton != null) {
                    id = R.id.guideline_end_success;
                    Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
                    if (guidelineEnd != null) {
                        id = R.id.guideline_start_success;
                        Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
                        if (guidelineStart != null) {
                            id = R.id.lottieSuccess;
                            LottieAnimationView lottieSuccess = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                            if (lottieSuccess != null) {
                                id = R.id.whiteShadow;
                                View whiteShadow = (View) ViewBindings.findChildViewById(rootView, id);
                                if (whiteShadow != null) {
                                    // Reached only when all seven children were found; the
                                    // argument order follows the SuccessOptInBinding constructor.
                                    SuccessOptInBinding optInBinding = new SuccessOptInBinding((ConstraintLayout) rootView, textView3, textView4, continueButton, guidelineEnd, guidelineStart, lottieSuccess, whiteShadow);

                                    this.binding = optInBinding;
                                    return optInBinding;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if both text views exist but btn_continue_success does not, id still holds
        // R.id.btn_continue_success, and the message ends with that resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public void onClick(View v) {
        SuccessOptInBinding currentBinding = this.binding;

        // Only the continue button is handled; taps from other views fall through.
        if (Objects.equals(v, currentBinding.continueButton)) {
            Context context = this.requireContext();
            Dialog progressDialog = ProgressDialogHolder.dialog;
            // The dialog is created once on this context and stored in the holder, where later
            // taps and SuccessForChangesFragment reuse it.
            if (progressDialog == null) {
                Dialog dialog = new Dialog(context, R.style.AlertDialogTheme);
                ProgressDialogHolder.dialog = dialog;
                // no title
                ProgressDialogHolder.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Dialog progressDialog3 = ProgressDialogHolder.dialog;
                progressDialog3.setContentView(R.layout.dialog_progress_standard);
                // Window features are requested before setContentView, and the transparent
                // background leaves only the progress layout visible.
                Window window = ProgressDialogHolder.dialog.getWindow();
                int color = ContextCompat.getColor(context, android.R.color.transparent);
                window.setBackgroundDrawable(new ColorDrawable(color));
                Dialog progressDialog4 = ProgressDialogHolder.dialog;
                // Back presses and outside taps cannot close the dialog; it stays until code
                // dismisses it.
                progressDialog4.setCancelable(false);
            }

            progressDialog = ProgressDialogHolder.dialog;
            // Show is skipped when the dialog is already up. An exception from show is printed,
            // and the flow still reaches the manager call.
            if (!progressDialog.isShowing()) {
                try {
                    Dialog dialogToShow = ProgressDialogHolder.dialog;
                    dialogToShow.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The manager is a lazily created static instance, shared with
            // SuccessForChangesFragment through ProgressDialogManager.instance.
            ProgressDialogManager manager = ProgressDialogManager.instance;
            if (manager == null) {
                manager = new ProgressDialogManager();
                ProgressDialogManager.instance = manager;
            }
            boolean forVisit = true;

            // OptInCallback receives this fragment. The dialog shown above is not dismissed here;
            // it stays open through the manager call.
            OptInCallback callback = new OptInCallback(SuccessOptInFragment.this);
            manager.execute(this.requireContext(), forVisit, callback);
        }

    }

    /**
     * The shared dialog is built on this screen's activity: when the activity goes while it is
     * still held, it is closed and dropped with it, so the holder keeps no dead window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.requireActivity().isDestroyed()) {
            StepListenersKt.dismissProgress();
        }
    }

    @Override
    public String getScreenName() {
        return "SuccessOptInFragment";
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
        String prefix = "An operation is not implemented: ";
        throw new NotImplementedError(prefix + "Not yet implemented");
    }
}
