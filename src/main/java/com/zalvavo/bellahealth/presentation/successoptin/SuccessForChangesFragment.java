/*
 * Shows a success screen after changes, with a button labelled home, a title and a Lottie success
 * animation. Tapping the button runs the shared ProgressDialogManager in two passes. The first
 * execute call uses forVisit false with ProgressDialogCallback. When that callback is invoked, it
 * builds or reuses the static progress dialog in ProgressDialogHolder, shows it, and calls execute
 * again with forVisit true and a ForChangesCallback for this fragment. inflateBinding must run
 * before onViewCreated and onClick, since both read the binding field it sets.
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

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.bellalovesme.health.qvue.android.R;

import databinding.VoiceControlsBase;

import hl.LottieTaskListener;
import hl.SuccessAnimationListener;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;


import base.BaseFragment;

import managers.ProgressDialogManager;

import zi.ScreenType;

import kotlin.NotImplementedError;
import kotlin.Unit;

import callbacks.ForChangesCallback;

/**
 * [SuccessForChangesFragment] fragment showing the success screen for changes
 *
 */
public final class SuccessForChangesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * default index, set to 0
     */
    public static final int DEFAULT_INDEX;
    /**
     * binding variable for current fragment
     */
    public VoiceControlsBase binding;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on inflateBinding having assigned binding. The field is read again before each
        // step.
        VoiceControlsBase currentBinding = this.binding;

        currentBinding.button.setText(this.getString(R.string.home));
        currentBinding = this.binding;

        currentBinding.successTitle.setText(this.getString(R.string.success_changes));
        currentBinding = this.binding;

        LottieAnimationView lottieView = currentBinding.lottieSuccess;
        // listener added straight to the animator of the view's drawable
        SuccessAnimationListener setupListener = new SuccessAnimationListener(true, lottieView);
        lottieView.addAnimatorListener(setupListener);
        // Both literals are equal, so the condition holds and images come from
        // q_vue_success/images. The composition below takes the same branch and loads
        // q_vue_success/data.json, so the images and the data come from the same folder.
        lottieView.setImageAssetsFolder(("qVue".equals("qVue") || "qVue".equals("qVueInternal")) ? "q_vue_success/images"
                : "success-fade");
        // LottieCompositionFactory loads the composition asynchronously, so the view is passed to
        // the task listener, which receives the finished result.
        LottieTask task = LottieCompositionFactory.fromAsset(lottieView.getContext(),
                ("qVue".equals("qVue") || "qVue".equals("qVueInternal")) ? "q_vue_success/data.json"
                        : "success-fade/data.json");
        task.addListener(new LottieTaskListener(lottieView, 0));
        currentBinding = this.binding;

        currentBinding.button.setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup container) {
        // attachToParent is false, which leaves adding the view to the container to the fragment
        // system. The binding is stored so the other methods can reach its views.
        VoiceControlsBase inflate = VoiceControlsBase.inflate(layoutInflater, container, false);
        this.binding = inflate;
        return inflate;
    }

    @Override
    public void onClick(View v) {
        VoiceControlsBase currentBinding = this.binding;

        // Only the home button is acted on; a tap from any other view has no effect.
        if (Objects.equals(v, currentBinding.button)) {
            // The manager is a lazily created static instance that SuccessOptInFragment also
            // reads, so both passes of this flow use the same object.
            ProgressDialogManager manager = ProgressDialogManager.instance;
            if (manager == null) {
                manager = new ProgressDialogManager();
                ProgressDialogManager.instance = manager;
            }
            Context context = this.requireContext();
            // The first pass runs with forVisit false; ProgressDialogCallback later makes the call
            // with true.
            boolean forVisit = false;

            ProgressDialogCallback callback = new ProgressDialogCallback();
            manager.execute(context, forVisit, callback);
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
    public ScreenType getScreenType() {
        return ScreenType.SIGN_UP_SUCCESS;
    }

    @Override
    public String getScreenName() {
        return "SuccessForChangesFragment";
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
        String prefix = "An operation is not implemented: ";
        throw new NotImplementedError(prefix + "Not yet implemented");
    }

    static {
        // Assigned in the static initializer, so the value is 0 before any instance exists.
        DEFAULT_INDEX = 0;
    }

    /**
     * shows the progress dialog, then calls the manager again with the changes callback
     */
    final class ProgressDialogCallback extends Lambda<Unit> implements Function1<Object, Unit> {
        @Override
        public Unit invoke(Object result) {
            // Uses the fragment captured from the enclosing instance. requireContext throws if the
            // fragment is no longer attached when this callback is invoked.
            SuccessForChangesFragment fragment = SuccessForChangesFragment.this;
            int defaultIndex = SuccessForChangesFragment.DEFAULT_INDEX;
            Context context = fragment.requireContext();
            Dialog progressDialog = ProgressDialogHolder.dialog;

            // The dialog is built only when the holder is empty. Later runs reuse the stored
            // dialog, so it keeps the context from the first build until the holder is cleared.
            if (progressDialog == null) {
                Dialog dialog = new Dialog(context, R.style.AlertDialogTheme);
                ProgressDialogHolder.dialog = dialog;
                // no title
                ProgressDialogHolder.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Dialog progressDialog3 = ProgressDialogHolder.dialog;
                // Set after the no-title request, because window features must be requested before
                // content is added.
                progressDialog3.setContentView(R.layout.dialog_progress_standard);
                Window window = ProgressDialogHolder.dialog.getWindow();
                // A transparent window background leaves only the layout's own drawing visible
                // around the progress view.
                int color = ContextCompat.getColor(context, android.R.color.transparent);
                window.setBackgroundDrawable(new ColorDrawable(color));
                Dialog progressDialog4 = ProgressDialogHolder.dialog;
                // Back presses and outside taps cannot close the dialog; it stays until code
                // dismisses it.
                progressDialog4.setCancelable(false);
            }

            progressDialog = ProgressDialogHolder.dialog;
            // Show is skipped when the dialog is already up, so repeated runs do not stack it. An
            // exception from show is printed, and the flow still goes on to the manager call.
            if (!progressDialog.isShowing()) {
                try {
                    Dialog dialogToShow = ProgressDialogHolder.dialog;
                    dialogToShow.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ProgressDialogManager manager = ProgressDialogManager.instance;
            if (manager == null) {
                manager = new ProgressDialogManager();
                ProgressDialogManager.instance = manager;
            }
            boolean forVisit = true;

            // The second pass uses forVisit true, and ForChangesCallback receives this fragment.
            ForChangesCallback callback = new ForChangesCallback(fragment);
            manager.execute(fragment.requireContext(), forVisit, callback);
            return Unit.INSTANCE;
        }

        ProgressDialogCallback() {
            // Arity 1 matches the single argument that invoke takes.
            super(1);
        }
    }
}
