package com.zalvavo.bellahealth.presentation.signup;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import base.BaseFragment;

import binding.FragmentSignupBinding;

import com.bellalovesme.health.qvue.android.R;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import androidx.viewbinding.ViewBinding;

import listener.BackClickListener;

import kotlin.jvm.internal.Intrinsics;

import zi.ScreenType;

import app.toolbar.ToolbarConfig;

import watcher.CodeTextWatcher;

import kotlin.NotImplementedError;

/**
* Screen where the user enters the code they were provided.
*/
public final class EnterCodeProvidedFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Back arrow click action
     */
    public final View.OnClickListener backClickListener = new BackClickListener(this);

    /**
     * Unused here
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set in [inflateBinding]
    */
    public FragmentSignupBinding signupBinding;

    /**
     * @return [ToolbarConfig] is a model for exposing the toolbar configuration
     * This fragment's toolbar has a back arrow handled by [backClickListener]
     * and no menu items.
    */
    @Override
    public ToolbarConfig getToolbarConfig() {
        // The empty list gives a toolbar with no menu items.
        ArrayList menuItems = new ArrayList<>();
        View.OnClickListener backClickListener = this.backClickListener;
        return new ToolbarConfig(R.id.toolbar, -1, "", "",
                -1, -1, -1, R.attr.attAppBackArrow, -1,
                backClickListener, menuItems, null, null, -1, false, false);
    }

    /**
     * Perform view initialization once the view is created
     * Set fragment related values to 'XML' view
     *
     * @param view [View] represents the part of user interface that is specific
     * to this fragment
     *
     * @param savedInstanceState [Bundle] used to store small amount of data
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((FragmentSignupBinding) getBinding()).tvTitle.setText(R.string.welcome_bella_health);
        ((FragmentSignupBinding) getBinding()).tvSubtitle.setText(R.string.enter_code_provided);
        ((FragmentSignupBinding) getBinding()).etEmail.setHint("1234-5678-9101-1123");
        ((FragmentSignupBinding) getBinding()).etEmail.setInputType(8192);
        final EditText codeInput;
        // The email field from the shared signup layout is reused as the code input.
        codeInput = ((FragmentSignupBinding) getBinding()).etEmail;
        Intrinsics.checkNotNullExpressionValue(codeInput, "binding.etEmail");
        Intrinsics.checkNotNullParameter(codeInput, "<this>");
        // The limit of 15 + 4 = 19 characters fits the hint format: 16 digits plus 3 dashes, as in
        // "1234-5678-9101-1123".
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter((15 + 4))});
        ((FragmentSignupBinding) getBinding()).etEmail.addTextChangedListener(new CodeTextWatcher());
        final FragmentSignupBinding signupBinding = this.signupBinding;
        // signupBinding is only assigned in inflateBinding; if that has not run, this path ends in
        // an exception instead of attaching the submit listener.
        if (signupBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("signupBinding");
            throw null;
        }
        // This fragment is the submit button's click handler, so submit clicks reach onClick.
        signupBinding.btnSubmit.setOnClickListener(this);
        ViewCompat.setAccessibilityHeading(((FragmentSignupBinding) getBinding()).tvTitle, true);
    }

    /**
     * Inflates the fragment's layout
     * The view is bound to [signupBinding]
     */
    @Override
    public ViewBinding inflateBinding(final LayoutInflater layoutInflater,
                              final ViewGroup container) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        // attachToRoot is false because the fragment's view is attached by the fragment machinery;
        // the container only supplies layout parameters.
        this.signupBinding = FragmentSignupBinding.inflate(layoutInflater, container, false);
        return this.signupBinding;
    }

    /**
     * @return [ScreenType.EMAIL]
     */
    @Override
    public ScreenType getScreenType() {
        return ScreenType.EMAIL;
    }

    /**
     * @return the name of this fragment class
     */
    @Override
    public String getScreenName() {
        // This is a literal, so renaming the class does not change the reported screen name.
        return "EnterCodeProvidedFragment";
    }

    /**
     * Not implemented for this screen; always throws.
     *
     * @param enabled [Boolean] whether the chat is enabled
     */
    @Override
    public void onVisibilityChanged(final boolean enabled) {
        String reason = "Not yet implemented";
        // This always throws, so any caller that toggles the chat on this screen fails.
        throw new NotImplementedError(Intrinsics.stringPlus("An operation is not implemented: ", reason));
    }

    /**
     * Submit opens the email screen with the code as typed, as its USER_BRAND_CODE argument.
     *
     * @param view clicked [View]
     *
     */
    @Override
    public void onClick(final View view) {
        FragmentSignupBinding signupBinding = this.signupBinding;
        if (signupBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("signupBinding");
            throw null;
        }
        if (Intrinsics.areEqual(view, signupBinding.btnSubmit)) {
            Bundle bundle = new Bundle();
            bundle.putString("USER_BRAND_CODE", String.valueOf(signupBinding.etEmail.getText()));
            navigateTo(R.id.signup_fragment, bundle);
        }
    }
}
