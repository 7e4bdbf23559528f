/*
 * Collects an email address, checks it when the continue button is tapped, and opens the
 * email-verification screen with the address and related values in a bundle. inflateBinding stores
 * the view binding in signupBinding, and onViewCreated and onClick both need it, so they throw if
 * inflation has not run first. onViewCreated reads the IS_FROM_LOGIN argument, makes the fragment
 * the button's click handler and observes the view model's user data. onClick then runs its checks
 * in order: account lock time, empty text, address format and whether the view model's repository
 * holds a user. Only after all of them pass does it build the bundle and navigate.
 */
package com.zalvavo.bellahealth.presentation.signup;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentViewModelLazyKt;

import com.bellalovesme.health.qvue.android.R;

import binding.FragmentSignupBinding;

import androidx.core.util.PatternsCompat;

import extensions.ViewExtensions;

import hk.FragmentObserver;

import il.DialogConfig;
import il.DialogManager;

import java.util.ArrayList;
import java.util.Calendar;

import kotlin.jvm.internal.Reflection;

import androidx.viewbinding.ViewBinding;

import mf.BackClickListener;

import base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.toolbar.ToolbarConfig;

import prefs.AppPreferences;

import zi.ScreenType;

import kotlin.Lazy;
import kotlin.NotImplementedError;

/**
 * Screen used to capture email ID of the user for signup
 */
public final class SignupFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned 0 in the static block at the end of the class.
     */
    public static final int STABLE;
    /**
     * Created on the first getValue() call; onViewCreated uses it to observe userLiveData and
     * onClick uses it to read repository.user.
     */
    public final Lazy viewModel;
    /**
     * Null until inflateBinding runs; each read below checks it and throws an
     * uninitialized-property error instead of continuing with null.
     */
    public FragmentSignupBinding signupBinding;
    /**
     * Stays false unless the fragment arguments say otherwise; onClick copies it unchanged into
     * the bundle for the next screen.
     */
    public boolean isFromLogin;
    /**
     * Built once per fragment instance and handed to the toolbar as its click listener.
     */
    public final View.OnClickListener backClickListener;

    public SignupFragment() {
        super();
        // The view model lazy is tied to this fragment's own ViewModelStore, and the null factory
        // means the default factory is used.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SignupViewModel.class), () -> getViewModelStore(), null);
        this.backClickListener = (View.OnClickListener)(new BackClickListener(this));
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.EMAIL;
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        ArrayList menuIcons = new ArrayList();
        View.OnClickListener onclickEvent = this.backClickListener;
        // Only the toolbar id, the back-arrow attribute and the back listener carry real values;
        // the other slots get -1, empty strings, null or false.
        return new ToolbarConfig(R.id.toolbar, -1, "", "", -1, -1, -1, R.attr.attAppBackArrow, -1, onclickEvent, menuIcons, null, (Integer)null, -1, false, false);
    }

    @Override
    public String getScreenName() {
        return "SignupFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        try {
            Bundle arguments = this.getArguments();
            // A missing bundle and a missing key both give false; if reading throws, the stack
            // trace is printed and the field keeps its previous value.
            this.isFromLogin = arguments != null ? arguments.getBoolean("IS_FROM_LOGIN", false) : false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The binding is assigned in inflateBinding. Reaching this point without it throws rather
        // than continuing with null views.
        FragmentSignupBinding binding = this.signupBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("signupBinding");
            throw null;
        } else {
            // The fragment itself handles clicks, and onClick acts only when the clicked view is
            // btnContinue.
            binding.btnContinue.setOnClickListener((View.OnClickListener)this);
            ((SignupViewModel)this.viewModel.getValue()).userLiveData.observe(this.getViewLifecycleOwner(), new FragmentObserver<>(this));
            ViewExtensions.setVisible(((FragmentSignupBinding)this.getBinding()).secondaryView, true);
        }
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        // Passing false for attachToParent leaves attaching the view to the fragment framework.
        FragmentSignupBinding binding = FragmentSignupBinding.inflate(layoutInflater, container, false);
        this.signupBinding = binding;
        // The same object goes to the base class and stays in signupBinding for the typed access
        // used elsewhere in this class.
        return (ViewBinding)this.signupBinding;
    }

    /**
     * Shows alert dialog
     * @param messageResId string resource of the message shown in the dialog
     */
    public final void showAlertDialog(int messageResId) {
        DialogConfig.DialogCallback dialogListener = null;
        // Only the message resource and the R.string.ok label are set; with no callback given,
        // this method does nothing further once the dialog is shown.
        DialogManager.INSTANCE.show(this.requireContext(), new DialogConfig(false, false, "", "", "", "", "", -1, messageResId, R.string.ok, -1, -1, -1, dialogListener, null, null, null));
    }

    @Override
    public void onClick(View view) {
        FragmentSignupBinding binding = this.signupBinding;
        String brandCode = null;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("signupBinding");
            throw null;
        } else {
            boolean canProceed = false;
            int messageResId;
            if (Intrinsics.areEqual(view, binding.btnContinue)) {
                // Current time in epoch milliseconds, compared against the stored lock time.
                long currentTime = Calendar.getInstance().getTime().getTime();
                AppPreferences preferences = AppPreferences.sharedInstance;
                long lockedUntil = preferences.getLong("account_locked_time");
                // Input is accepted once now reaches the stored time; for example, locked until
                // 5000 with now at 4999 shows the locked dialog, while now at 5000 goes on.
                if (currentTime >= lockedUntil) {
                    binding = this.signupBinding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("signupBinding");
                        throw null;
                    }

                    // Empty text shakes the field and shows a toast; canProceed stays false, so
                    // nothing is navigated.
                    if (String.valueOf(binding.etEmail.getText()).length() == 0) {
                        binding = this.signupBinding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("signupBinding");
                            throw null;
                        }

                        View emailView = (View)binding.etEmail;
                        Intrinsics.checkNotNullExpressionValue(emailView, "signupBinding.etEmail");
                        Intrinsics.checkNotNullParameter(emailView, "view");
                        emailView.startAnimation(AnimationUtils.loadAnimation(emailView.getContext(), R.anim.shake));
                        Toast.makeText(this.requireContext(), this.getString(R.string.alert_empty_email), Toast.LENGTH_LONG).show();
                    } else {
                        binding = this.signupBinding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("signupBinding");
                            throw null;
                        }

                        // The format is checked unless the text is both empty and blank
                        boolean shouldValidate = String.valueOf(binding.etEmail.getText()).length() > 0;
                        if (!shouldValidate) {
                            binding = this.signupBinding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("signupBinding");
                                throw null;
                            }

                            shouldValidate = !StringsKt.isBlank(String.valueOf(binding.etEmail.getText()));
                        }

                        if (shouldValidate) {
                            binding = this.signupBinding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("signupBinding");
                                throw null;
                            }

                            String email = String.valueOf(binding.etEmail.getText());
                            Intrinsics.checkNotNullParameter(email, "email");
                            if (!PatternsCompat.EMAIL_ADDRESS.matcher((CharSequence)email).matches()) {
                                binding = this.signupBinding;
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("signupBinding");
                                    throw null;
                                }

                                View emailView = (View)binding.etEmail;
                                Intrinsics.checkNotNullExpressionValue(emailView, "signupBinding.etEmail");
                                Intrinsics.checkNotNullParameter(emailView, "view");
                                emailView.startAnimation(AnimationUtils.loadAnimation(emailView.getContext(), R.anim.shake));
                                Toast.makeText(this.requireContext(), this.getString(R.string.alert_invalid_email), Toast.LENGTH_LONG).show();
                                // Returns straight away so that the later user check and
                                // navigation are skipped for a badly formed address.
                                return;
                            }
                        }

                        // Tests only whether the repository already holds a user; the typed
                        // address is not passed to it here.
                        if (((SignupViewModel)this.viewModel.getValue()).repository.user != null) {
                            canProceed = true;
                        } else {
                            Log.d(">>", "not found");
                            messageResId = R.string.msg_user_does_not_exist;
                            this.showAlertDialog(messageResId);
                        }
                    }
                } else {
                    // While locked, no field checks run and canProceed stays false.
                    messageResId = R.string.lbl_account_is_locked;
                    this.showAlertDialog(messageResId);
                }

                // canProceed becomes true only when the repository holds a user, so every failed
                // check above ends here without navigating.
                if (canProceed) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_FROM_LOGIN", this.isFromLogin);
                    binding = this.signupBinding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("signupBinding");
                        throw null;
                    }

                    bundle.putString("USER_EMAIL_ID", String.valueOf(binding.etEmail.getText()));
                    Bundle arguments = this.getArguments();
                    // Gives "" when the key is absent, and null when the fragment has no arguments
                    // at all.
                    CharSequence brandCodeArgument = arguments != null ? arguments.getString("USER_BRAND_CODE", "") : null;
                    boolean isBrandCodeMissing = false;
                    // Both null and "" count as missing, which sends the lookup to the stored
                    // preference.
                    if (brandCodeArgument != null && brandCodeArgument.length() != 0) {
                        isBrandCodeMissing = false;
                    } else {
                        isBrandCodeMissing = true;
                    }

                    if (isBrandCodeMissing) {
                        // Reuses the preferences instance read for the lock check.
                        brandCode = preferences.getString("USER_BRAND_CODE");
                    } else {
                        Bundle currentArguments = this.getArguments();
                        if (currentArguments != null) {
                            brandCode = currentArguments.getString("USER_BRAND_CODE", "");
                        }
                    }

                    // If neither the arguments nor the preferences yield a value, the key is left
                    // out of the bundle entirely.
                    if (brandCode != null) {
                        bundle.putString("USER_BRAND_CODE", brandCode);
                    }

                    // Passes IS_FROM_LOGIN, USER_EMAIL_ID and possibly USER_BRAND_CODE on to the
                    // verification destination.
                    this.navigateTo(R.id.verify_email_address_fragment, bundle);
                }
            }

        }
    }

    static {
        STABLE = 0;
    }
}
