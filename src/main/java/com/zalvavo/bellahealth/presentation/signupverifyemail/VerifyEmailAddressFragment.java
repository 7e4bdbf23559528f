/*
 * Runs an email verification screen: it shows the address a code was sent to, takes a code typed
 * into a pin field and sends it to be checked, and lets the user ask for a new code or open a
 * chat. onCreate reads the address, brand code and a login flag from the fragment arguments.
 * inflateBinding builds the view binding, and onViewCreated then fills it with styled text, click
 * handlers and LiveData observers, and asks for a code unless isOtpRequested is set. Both the
 * resend and verify paths first compare the current time with a stored lock time, then get a
 * Firebase ID token and run an OTPViewModel use case with a bearer header. The brand code is
 * written to AppPreferences in onViewCreated and read back from there by both requests, and their
 * outcomes are posted to the view model fields this screen observes.
 */
package com.zalvavo.bellahealth.presentation.signupverifyemail;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.navigation.NavOptions;
import androidx.viewbinding.ViewBinding;

import com.bellalovesme.health.qvue.android.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.zalvavo.bellahealth.presentation.signup.LoginViewModel;
import com.zalvavo.bellahealth.presentation.signup.OTPViewModel;
import com.zalvavo.bellahealth.views.PinEntryEditText;

import base.BaseFragment;

import callbacks.ResendOtpCallback;
import callbacks.VerifyOtpCallback;

import common.CustomTypefaceSpan;
import livedata.LiveEvent;

import databinding.ToolbarBinding;
import databinding.VerifyAddressBinding;

import domain.ResendOtpRequests;
import domain.VerifyOtpRequests;

import androidx.lifecycle.ViewModelKt;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import listeners.BackClickListener;

import pinentry.WaitingRoomBinding;

import prefs.AppPreferences;

import zi.ScreenType;

import app.toolbar.ToolbarConfig;

import usecase.ApiRequests;

import util.DrawableUtils;
import kotlin.jvm.internal.Intrinsics;
import extensions.ViewExtensions;

import resource.Resource;

import verifyemail.BellaClickableSpan;
import verifyemail.LoginStatusObserver;
import verifyemail.OtpErrorObserver;
import verifyemail.OtpLockObserver;
import verifyemail.OtpResultObserver;
import verifyemail.ResendClickableSpan;

/**
 * Handles clicks on the resend text, the message text and the next button itself, telling them
 * apart by which view was clicked.
 */
public final class VerifyEmailAddressFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Assigned only in inflateBinding; the setup and click code below assume it is already set.
     */
    public VerifyAddressBinding binding;
    /**
     * Both lazies are bound to this fragment's own ViewModelStore, so the view models live as long
     * as this fragment and not the activity, and each is created on the first getter call.
     */
    public final Lazy otpViewModel;
    public final Lazy loginViewModel;

    /**
     * Holds the address as it came in the arguments; resendOtp lowercases it, while the verify
     * request sends it unchanged.
     */
    public String emailAddress;
    public String brandCode;
    public boolean isFromLogin;
    /**
     * When false at view creation, a code is requested straight away.
     */
    public boolean isOtpRequested;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Built once with this fragment and handed to the toolbar through getToolbarConfig.
     */
    public final View.OnClickListener backClickListener = new BackClickListener(this);

    /**
     * The empty strings keep both text fields non-null even if reading the arguments fails in
     * onCreate.
     */
    public VerifyEmailAddressFragment() {
        super();
        emailAddress = "";
        brandCode      = "";
        // A null factory producer makes the default ViewModel factory be used.
        this.otpViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(OTPViewModel.class), () -> getViewModelStore(), null);
        this.loginViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(LoginViewModel.class), () -> getViewModelStore(), null);
    }


    /**
     * requireArguments throws when the fragment has no arguments; the catch then leaves the
     * defaults of empty strings and false in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Missing keys fall back to false or an empty string, so an absent address shows and
            // sends as empty.
            isFromLogin = requireArguments().getBoolean("IS_FROM_LOGIN", false);
            String email = requireArguments().getString("USER_EMAIL_ID", "");
            Intrinsics.checkNotNullExpressionValue(email, "requireArguments().getString(USER_EMAIL_ID, \"\")");
            this.emailAddress = email;
            String brand = requireArguments().getString("USER_BRAND_CODE", "");
            Intrinsics.checkNotNullExpressionValue(brand, "requireArguments().getString(USER_BRAND_CODE, \"\")");
            this.brandCode = brand;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.setChatIdentifier("verifyEmail");
        // The color is read as text so it can go into a font tag; for a value of the form
        // #AARRGGBB, such as #ff123456, dropping three characters and adding # gives #123456.
        String colorcode = this.getResources().getString(R.color.appDarkColor);
        Intrinsics.checkNotNullExpressionValue(colorcode, "resources.getString(R.color.appDarkColor)");
        String colorDigits = colorcode.substring(3);
        Intrinsics.checkNotNullExpressionValue(colorDigits, "this as java.lang.String).substring(startIndex)");
        colorcode = Intrinsics.stringPlus("#", colorDigits);
        // htmlEncode turns characters such as < or & in the address into entities, so they are
        // shown as text and not parsed as markup.
        String description = (this.getString(R.string.txt_verification_desc1) + " <b><font color=" + colorcode + '>' + TextUtils.htmlEncode(this.emailAddress) + "</font></b> " + this.getString(R.string.txt_verification_desc2));
        VerifyAddressBinding verifyBinding = this.binding;
        // If inflateBinding has not run, binding is null and this throws, which stops the rest of
        // the setup.
        if (verifyBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("verifyAddressBinding");
        }

        verifyBinding.tvVerifyEmailDecs.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
        String whole_resend = this.requireActivity().getResources().getString(R.string.whole_resend);
        Intrinsics.checkNotNullExpressionValue(whole_resend, "requireActivity().resour…ng(R.string.whole_resend)");
        String resend = this.getString(R.string.resend);
        Intrinsics.checkNotNullExpressionValue(resend, "getString(R.string.resend)");
        String not_received_code = this.getString(R.string.not_receive_code);
        Intrinsics.checkNotNullExpressionValue(not_received_code, "getString(R.string.not_receive_code)");

        // The resend line combines three strings: the whole text, its leading prompt, and the link
        // word that the whole text must contain, because indexOf gives -1 when it is absent.
        SpannableString spannableStr = new SpannableString(whole_resend);
        FragmentActivity activity = this.getActivity();
        Typeface typefaceHeavy;
        if (activity != null) {
            // The theme attribute gives a font name, which is mapped to a font resource and
            // loaded; a missing activity, a missing attribute or a failed load leaves the typeface
            // null, and then no typeface span object is made.
            String fontName = DrawableUtils.getStringAttribute(activity, R.attr.attAppFontHeavy);
            if (fontName != null) {
                int fontResId = DrawableUtils.getFontId(activity, fontName);
                typefaceHeavy = null;

                try {
                    typefaceHeavy = ResourcesCompat.getFont(activity, fontResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                typefaceHeavy = null;
            }
        } else {
            typefaceHeavy = null;
        }

        // The activity is read again and the same lookup runs for the regular font.
        activity = this.getActivity();
        Typeface typefaceRegular;
        if (activity != null) {
            String fontName = DrawableUtils.getStringAttribute(activity, R.attr.attAppFontRegular);
            if (fontName != null) {
                int fontResId = DrawableUtils.getFontId(activity, fontName);
                typefaceRegular = null;

                try {
                    typefaceRegular = ResourcesCompat.getFont(activity, fontResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                typefaceRegular = null;
            }
        } else {
            typefaceRegular = null;
        }
        // The regular font covers the leading prompt, from 0 to its length. The heavy font and the
        // click span cover from the first occurrence of the link word to the end. The spans are
        // exclusive at both edges, so text inserted at either edge is not styled.
        spannableStr.setSpan(typefaceRegular != null ? new CustomTypefaceSpan("", typefaceRegular) : null, 0, not_received_code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // As an example, if the whole text has 27 characters and the link word starts at index 21,
        // the heavy and click spans both cover 21 to 27.
        spannableStr.setSpan(typefaceHeavy != null ? new CustomTypefaceSpan("", typefaceHeavy) : null, StringsKt.indexOf(whole_resend, resend, 0, false), whole_resend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new ResendClickableSpan(), StringsKt.indexOf(whole_resend, resend, 0, false), whole_resend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.binding.tvResend.setText(spannableStr);

        /*
        Message Bella
         */
        whole_resend = this.requireActivity().getResources().getString(R.string.whole_message_bella);
        Intrinsics.checkNotNullExpressionValue(whole_resend, "requireActivity().resour…ring.whole_message_bella)");
        resend = this.getString(R.string.msg);
        Intrinsics.checkNotNullExpressionValue(resend, "getString(R.string.msg)");
        not_received_code = this.getString(R.string.msg_bella_part);
        Intrinsics.checkNotNullExpressionValue(not_received_code, "getString(R.string.msg_bella_part)");

        // The message line repeats the resend styling, with the variables reused: whole_resend now
        // holds the whole message text, resend the link word, and not_received_code the leading
        // part.
        spannableStr = new SpannableString(whole_resend);
        activity = this.getActivity();
        Typeface typefaceHeavyBell;
        if (activity != null) {
            String fontName = DrawableUtils.getStringAttribute(activity, R.attr.attAppFontHeavy);
            if (fontName != null) {
                int fontResId = DrawableUtils.getFontId(activity, fontName);
                typefaceHeavyBell = null;

                try {
                    typefaceHeavyBell = ResourcesCompat.getFont(activity, fontResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                typefaceHeavyBell = null;
            }
        } else {
            typefaceHeavyBell = null;
        }

        activity = this.getActivity();
        Typeface typefaceRegularBell;
        if (activity != null) {
            String fontName = DrawableUtils.getStringAttribute(activity, R.attr.attAppFontRegular);
            if (fontName != null) {
                int fontResId = DrawableUtils.getFontId(activity, fontName);
                typefaceRegularBell = null;

                try {
                    typefaceRegularBell = ResourcesCompat.getFont(activity, fontResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                typefaceRegularBell = null;
            }
        } else {
            typefaceRegularBell = null;
        }

        spannableStr.setSpan(typefaceRegularBell != null ? new CustomTypefaceSpan("", typefaceRegularBell) : null, 0, not_received_code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(typefaceHeavyBell != null ? new CustomTypefaceSpan("", typefaceHeavyBell) : null, StringsKt.indexOf(whole_resend, resend, 0, false), whole_resend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new BellaClickableSpan(), StringsKt.indexOf(whole_resend, resend, 0, false), whole_resend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.binding.tvMessageBella.setText(spannableStr);


        // The same onClick handles all three views; the click spans are set up in addition to
        // these listeners.
        this.binding.ivVerifyAddressNext.setOnClickListener(this);
        this.binding.tvResend.setOnClickListener(this);
        this.binding.tvMessageBella.setOnClickListener(this);
        this.binding.edtVerifyAddress.setOnPinChangedListener(new WaitingRoomBinding(this));
        LiveData loginStatus = this.getLoginViewModel().loginStatus;
        LifecycleOwner owner = this.getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
        // Every observer is tied to the view lifecycle owner, so it stops getting updates once
        // this view is destroyed and is added again on the next onViewCreated.
        loginStatus.observe(owner, new LoginStatusObserver<>(this));
        OTPViewModel otpModel = this.getOtpViewModel();
        LiveEvent otpLiveData = otpModel.verifyOtpResponse;
        owner = this.getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
        otpLiveData.observe(owner, new OtpResultObserver<>(this));
        otpLiveData = otpModel.resendOtpResponse;
        owner = this.getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
        // The resend result is observed from resendOtpResponse, which resendOtp sets to loading
        // before its request.
        otpLiveData.observe(owner, new OtpErrorObserver<>(this));

        LiveData otpState = otpModel.otpInputState;
        owner = this.getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
        otpState.observe(owner, new OtpLockObserver<>(this));
        // Both requests read the brand code from preferences, not from the field, so it has to be
        // stored before resendOtp runs just below.
        AppPreferences.sharedInstance.putString("USER_BRAND_CODE", brandCode);
        if (!this.isOtpRequested) {
            // The screen asks for a code each time its view is created while isOtpRequested is
            // false, for example again after returning from the chat screen.
            this.resendOtp();
        }

        // Marks the title as a heading, so screen readers can jump to it with heading navigation.
        ViewCompat.setAccessibilityHeading(((VerifyAddressBinding) this.getBinding()).tvVerifyEmailTitle, true);
    }


    @Override
    public void onClick(View v) {
        // The clicked view is matched by equals against the bound views; a view that matches none
        // of the three is ignored.
        if (Intrinsics.areEqual(v, this.binding.tvResend)) {
            this.resendOtp();

        } else if (Intrinsics.areEqual(v, this.binding.tvMessageBella)) {
            Bundle bundle = new Bundle();
            // The chat is opened with the same identifier as the one this screen sets in onViewCreated.
            bundle.putString("chat_identifier", "verifyEmail");
            this.navigate(
                    R.id.action_verify_email_address_to_chatFragment,
                    bundle,
                    new NavOptions.Builder().setEnterAnim(R.anim.fade_in).setExitAnim(R.anim.fade_out).setPopEnterAnim(R.anim.fade_in).setPopExitAnim(R.anim.fade_out).build()
            );
        } else if (Intrinsics.areEqual(v, this.binding.ivVerifyAddressNext)) {
            AppPreferences preferences = AppPreferences.sharedInstance;
            // A lock time in the future blocks verification: with a stored time of now plus 60000
            // ms, the check is true for the next minute and the locked message is shown.
            if (Calendar.getInstance().getTime().getTime() < preferences.getLong("account_locked_time")) {
                ((VerifyAddressBinding) this.getBinding()).tvErrorCode.setText(this.getString(R.string.lbl_account_is_locked));
                this.updateErrorState(true);
            } else {
                OTPViewModel model = this.getOtpViewModel();
                String email = this.emailAddress;
                // String.valueOf turns a null text into "null", which has four characters and
                // fails the digit check.
                String otpCode = String.valueOf(this.binding.edtVerifyAddress.getText());
                // The code must be exactly four digits before it is sent for verification
                boolean isValidInput = true;
                // Traced examples: "" gives EMPTY_OTP, "123" gives INVALID_LENGTH, "12a4" gives
                // INVALID_DIGIT, and "1234" gives VALID_OTP_INPUT and is sent.
                if (otpCode.length() == 0) {
                    model.otpValidation.setValue(OtpValidation.EMPTY_OTP);
                    isValidInput = false;
                } else if (otpCode.length() != 4) {
                    model.otpValidation.setValue(OtpValidation.INVALID_LENGTH);
                    isValidInput = false;
                } else if (TextUtils.isDigitsOnly(otpCode)) {
                    model.otpValidation.setValue(OtpValidation.VALID_OTP_INPUT);
                } else {
                    model.otpValidation.setValue(OtpValidation.INVALID_DIGIT);
                    isValidInput = false;
                }
                if (isValidInput) {
                    // Loading is posted before the token is fetched, so observers see the request
                    // as busy while the token is awaited.
                    model.verifyOtpResponse.setValue(Resource.loading(null));
                    HashMap<String, String> headers = model.getHeaders();
                    // With no signed-in user, or when the token cannot be refreshed, token stays
                    // null and is still concatenated into the Authorization header.
                    FirebaseUser user = model.firebaseAuth.getCurrentUser();
                    // getIdToken(false) reuses the cached token unless it has expired; then the
                    // task completes once the token is refreshed, so the request waits for it.
                    Task<GetTokenResult> tokenTask = user != null ? user.getIdToken(false) : Tasks.forResult(null);
                    tokenTask.addOnCompleteListener(task -> {
                        String token = null;
                        // A failed token task is handled the same way as having no signed-in user.
                        GetTokenResult tokenResult = task.isSuccessful() ? task.getResult() : null;
                        if (tokenResult != null) {
                            token = tokenResult.getToken();
                        }
                        headers.put("Authorization", Intrinsics.stringPlus("Bearer ", token));
                        // A missing stored brand code is sent as an empty string.
                        String savedBrandCode = preferences.getString("USER_BRAND_CODE");
                        // The request runs in the view model scope, so it is tied to the
                        // OTPViewModel's lifetime, and VerifyOtpCallback reports back to that
                        // model.
                        ApiRequests.execute(model.verifyOtpUseCase, null, ViewModelKt.getViewModelScope(model),
                                new VerifyOtpRequests.Params(email, savedBrandCode == null ? "" : savedBrandCode, otpCode, headers),
                                new VerifyOtpCallback(model), 1, null);
                    });
                }
            }
        }
    }

    /**
     * The message text follows the visible flag, so it is shown when the flag is true and hidden
     * when it is false.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        AppCompatTextView messageView = ((VerifyAddressBinding)this.getBinding()).tvMessageBella;
        Intrinsics.checkNotNullExpressionValue(messageView, "binding.tvMessageBella");
        ViewExtensions.setVisible(messageView, visible);
    }

    @Override
    public String getScreenName() {
        return "VerifyEmailAddressFragment";
    }

    /**
     * Each required view is looked up in a fixed order, and missingId is moved to the next id just
     * before that view's lookup, so the first view not found is the one named in the exception.
     */
    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        View view = layoutInflater.inflate(R.layout.fragment_verify_address, viewGroup, false);
        int missingId = R.id.edt_verify_address;
        PinEntryEditText pinEntry= (PinEntryEditText) ViewBindings.findChildViewById(view, R.id.edt_verify_address);
        if (pinEntry != null) {
            missingId = R.id.guideline_end_verify_address;
            Guideline guideline_end_verify_address = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline_end_verify_address);
            if (guideline_end_verify_address != null) {
                missingId = R.id.guideline_start_verify_address;
                Guideline guideline_start_verify_address= (Guideline) ViewBindings.findChildViewById(view, R.id.guideline_start_verify_address);
                if (guideline_start_verify_address != null) {
                    missingId = R.id.iv_verify_address_next;
                    AppCompatImageView iv_verify_address_next = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_verify_address_next);
                    if (iv_verify_address_next != null) {
                        missingId = R.id.toolbar_verify_address;
                        View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar_verify_address);
                        if (toolbarView != null) {
                            // The toolbar is an included layout, so it gets its own binding from
                            // the found view.
                            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                            missingId = R.id.tvErrorCode;
                            AppCompatTextView tvErrorCode= (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvErrorCode);
                            if (tvErrorCode != null) {
                                missingId = R.id.tvMessageBella;
                                AppCompatTextView tvMessageBella= (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvMessageBella);
                                if (tvMessageBella != null) {
                                    missingId = R.id.tvResend;
                                    AppCompatTextView tvResend= (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvResend);
                                    if (tvResend != null) {
                                        missingId = R.id.tvVerifyEmailDecs;
                                        AppCompatTextView tvVerifyEmailDecs= (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvVerifyEmailDecs);
                                        if (tvVerifyEmailDecs != null) {
                                            missingId = R.id.tvVerifyEmailTitle;
                                            AppCompatTextView tvVerifyEmailTitle= (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvVerifyEmailTitle);
                                            if (tvVerifyEmailTitle != null) {
                                                // The binding is stored in the field as well as
                                                // returned, because onViewCreated and the click
                                                // handlers read the field directly.
                                                binding =
                                                        new VerifyAddressBinding((ConstraintLayout)view, pinEntry, guideline_end_verify_address, guideline_start_verify_address,
                                                                iv_verify_address_next, toolbarBinding, tvErrorCode, tvMessageBella, tvResend,  tvVerifyEmailDecs, tvVerifyEmailTitle);
                                                return (ViewBinding)this.binding;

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

        // getResourceName gives a full name of the form package:id/entry, which ends the exception
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Asks for a new code, or shows the lock message while the account is locked, using the same
     * time check as the verify path.
     */
    public final void resendOtp() {
        AppPreferences preferences = AppPreferences.sharedInstance;
        if (Calendar.getInstance().getTime().getTime() < preferences.getLong("account_locked_time")) {
            ((VerifyAddressBinding) this.getBinding()).tvErrorCode.setText(this.getString(R.string.lbl_account_is_locked));
            this.updateErrorState(true);
        } else {
            // Any earlier error is hidden and the pin field is cleared before a new code is asked
            // for.
            this.updateErrorState(false);
            this.binding.edtVerifyAddress.setText((CharSequence)"");
            OTPViewModel model = this.getOtpViewModel();
            String email = this.emailAddress.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(email, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            // Posted before the token wait, as on the verify path.
            model.resendOtpResponse.setValue(Resource.loading(null));
            HashMap<String, String> headers = model.getHeaders();
            FirebaseUser user = model.firebaseAuth.getCurrentUser();
            // As for the check, the request waits for a token that is being refreshed.
            Task<GetTokenResult> tokenTask = user != null ? user.getIdToken(false) : Tasks.forResult(null);
            tokenTask.addOnCompleteListener(task -> {
                String token = null;
                GetTokenResult tokenResult = task.isSuccessful() ? task.getResult() : null;
                if (tokenResult != null) {
                    token = tokenResult.getToken();
                }
                headers.put("Authorization", Intrinsics.stringPlus("Bearer ", token));
                String savedBrandCode = preferences.getString("USER_BRAND_CODE");
                // Unlike the verify request, this one carries no code; ResendOtpCallback reports
                // the result to the model.
                ApiRequests.execute(model.resendOtpUseCase, null, ViewModelKt.getViewModelScope(model),
                        new ResendOtpRequests.Params(email, savedBrandCode != null ? savedBrandCode : "", headers),
                        new ResendOtpCallback(model), 1, null);
            });
        }
    }

    /**
     * Shows or hides the error text and the error state of the pin field together; GONE also takes
     * the error text out of the layout.
     */
    public final void updateErrorState(boolean isError) {
        this.binding.tvErrorCode.setVisibility(isError ? View.VISIBLE : View.GONE);
        this.binding.edtVerifyAddress.setError(isError);
    }


    /**
     * The first call creates the view model in this fragment's store; later calls return the same
     * instance.
     */
    public final LoginViewModel getLoginViewModel() {
        return (LoginViewModel)this.loginViewModel.getValue();
    }

    public final OTPViewModel getOtpViewModel() {
        return (OTPViewModel)this.otpViewModel.getValue();
    }


    /**
     * A new empty list is passed on each call; the toolbar gets the back arrow theme attribute and
     * backClickListener, with empty strings for both text values.
     */
    @Override
    public ToolbarConfig getToolbarConfig() {
        ArrayList list = new ArrayList<>();
        return new ToolbarConfig(
                R.id.toolbar,
                -1,
                "",
                "",
                -1,
                -1,
                -1,
                R.attr.attAppBackArrow,
                -1,
                backClickListener,
                list,
                null,
                null,
                -1,
                false,
                false
        );
    }

    /**
     * Reports this screen as the OTP screen type.
     */
    @Override
    public ScreenType getScreenType() {
        return ScreenType.OTP;
    }
}
