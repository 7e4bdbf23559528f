/*
 * Shows the launch screen with Login, Sign Up and Let's Start buttons, sets the status-bar look,
 * and decides which screen the user sees next. onViewCreated styles the views, resets a
 * bottom-sheet flag, initializes the view model, and then attaches state and event observers that
 * are built around this fragment. navigateToNextScreen is public and takes the registration and
 * positive-result flags from its caller. From those flags, the stored AppPreferences keys, the
 * static AppController.organizationCodeResp and its timekit proctor result, it picks at most one
 * navigation action. State is shared through the AppPreferences.sharedInstance singleton, the
 * static organization response and the static ProgressDialogHolder.dialog. Button taps go through
 * onClick to the organization-code or sign-up screens.
 */
package com.zalvavo.bellahealth.presentation.splash;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import androidx.core.os.BundleKt;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.toolbar.ToolbarConfig;

import base.BaseFragment;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.timer.TimerState;

import kotlin.Lazy;
import kotlin.NotImplementedError;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import databinding.FragmentSplashBinding;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ml.DateFormatter;

import prefs.AppPreferences;

import progress.ProgressDialogHolder;

import screens.SplashEventObserver;
import screens.SplashStateObserver;

import util.DrawableUtils;

import utils.ViewUtils;

import xj.TestDayMatcher;

/**
 * Calls the inherited getBinding, navigate and navigateWithArgs throughout, and implements
 * OnClickListener so that one onClick handles all three buttons.
 */
public final class SplashFragment extends BaseFragment implements View.OnClickListener {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * The ViewModel is created on the first getViewModel call and kept in this fragment's
     * ViewModelStore, so every later call returns the same instance, including after a
     * configuration change; the null factory producer means the default factory is used.
     */
    public final Lazy viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SplashViewModel.class), () -> getViewModelStore(), null);

    @Override
    public String getScreenName() {
        // A fixed name string, returned unchanged on each call.
        return "SplashFragment";
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        // A new config is built on each call, with -1 for every numeric field, empty strings, an
        // empty list, nulls and both booleans false; nothing from this fragment's state goes into
        // it.
        return new ToolbarConfig(-1, -1, "", "", -1, -1, -1, -1, -1, null, new ArrayList(), null, null, -1, false, false);
    }

    public final SplashViewModel getViewModel() {
        // The cast is needed because the Kotlin Lazy is held raw; the first call creates the
        // ViewModel through the store lambda given to the delegate.
        return (SplashViewModel) viewModelDelegate.getValue();
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup container) {
        // Inflates with attachToRoot false because the fragment framework attaches the returned
        // root itself.
        View root = layoutInflater.inflate(R.layout.fragment_splash, container, false);
        // missingId is set to each ID just before that view is looked up, so a failed lookup
        // leaves the right ID for the exception; for example, if btnLogin is absent, missingId
        // already holds btnLogin when control drops out of the nested ifs.
        int missingId = R.id.btnLetsStart;
        AppCompatButton letsStartButton = (AppCompatButton) ViewBindings.findChildViewById(root, R.id.btnLetsStart);
        if (letsStartButton != null) {
            missingId = R.id.btnLogin;
            AppCompatButton loginButton = (AppCompatButton) ViewBindings.findChildViewById(root, R.id.btnLogin);
            if (loginButton != null) {
                missingId = R.id.btnSignUp;
                AppCompatButton signUpButton = (AppCompatButton) ViewBindings.findChildViewById(root, R.id.btnSignUp);
                if (signUpButton != null) {
                    missingId = R.id.logoQuidel;
                    ImageView logoView = (ImageView) ViewBindings.findChildViewById(root, R.id.logoQuidel);
                    if (logoView != null) {
                        missingId = R.id.whiteShadow;
                        View shadowView = ViewBindings.findChildViewById(root, R.id.whiteShadow);
                        if (shadowView != null) {
                            // Reached only when all five views exist; the root must be a
                            // ConstraintLayout, or the cast fails with a ClassCastException.
                            return new FragmentSplashBinding((ConstraintLayout) root, letsStartButton, loginButton, signUpButton, logoView, shadowView);
                        }
                    }
                }
            }
        }
        // Any missing view ends inflation with a NullPointerException whose message carries the
        // full resource name of that view, such as the btnSignUp entry.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        // enabled stays true and is read only in the partner-logo expression below, where !enabled
        // yields false.
        boolean enabled = true;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // A controller over the activity window and its decor view, used here only to
                    // set the look of the status-bar icons.
                    WindowInsetsControllerCompat appearance = new WindowInsetsControllerCompat(activity.getWindow(), decorView);
                    // build flavor checks
                    boolean lightStatusBar = Intrinsics.areEqual("brandA", "partnerB")
                            || (Intrinsics.areEqual("brandA", "brandA") ? false : !Intrinsics.areEqual("brandA", "brandAInternal"));
                    // The expression compares fixed literals, so its value is settled: "brandA"
                    // differs from "partnerB", giving false, and "brandA" equals "brandA", which
                    // picks the false arm, so light status-bar icons are turned off.
                    appearance.setAppearanceLightStatusBars(lightStatusBar);
                }
            }
            Window statusWindow = activity.getWindow();
            if (statusWindow != null) {
                // This flag lets the window draw the status-bar background, which the
                // setStatusBarColor call below needs in order to take effect.
                statusWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // The colour comes from the splash theme attribute, resolved against the activity's
            // theme.
            activity.getWindow().setStatusBarColor(DrawableUtils.getThemeColor(activity, R.attr.attAppColorStatusBarSplash));
        }
        ImageView partnerLogo = ((FragmentSplashBinding) getBinding()).partnerLogo;
        boolean isPartnerFlavor = Intrinsics.areEqual("brandA", "partnerB");
        int shadowVisibility = View.GONE;
        // The literal comparisons fix the result: isPartnerFlavor is false, the inner test
        // !areEqual("brandA", "brandA") is false so the else arm !enabled is used, which is false,
        // and the logo ends up VISIBLE.
        partnerLogo.setVisibility(isPartnerFlavor || (!Intrinsics.areEqual("brandA", "brandA") ? !Intrinsics.areEqual("brandA", "brandAInternal") : !enabled) ? View.GONE : View.VISIBLE);
        if (!Intrinsics.areEqual("brandA", "partnerB") && !Intrinsics.areEqual("brandA", "brandA")) {
            Intrinsics.areEqual("brandA", "brandAInternal");
        }
        AppCompatButton loginButton = ((FragmentSplashBinding) getBinding()).btnLogin;
        // The login and sign-up buttons get the shared styling; btnLetsStart keeps its inflated
        // look.
        ViewUtils.styleButton(loginButton);
        AppCompatButton signUpButton = ((FragmentSplashBinding) getBinding()).btnSignUp;
        ViewUtils.styleButton(signUpButton);
        View whiteShadow = ((FragmentSplashBinding) getBinding()).whiteShadow;
        if (Intrinsics.areEqual("brandA", "partnerB")) {
            shadowVisibility = View.VISIBLE;
        } else if (!Intrinsics.areEqual("brandA", "brandA")) {
            Intrinsics.areEqual("brandA", "brandAInternal");
        }
        // shadowVisibility starts as GONE and only the "partnerB" comparison could switch it to
        // VISIBLE; with the literal "brandA" that comparison is false, so the shadow stays hidden.
        whiteShadow.setVisibility(shadowVisibility);
        // Reset each time the view is created, so the bottom-sheet flag starts as false whenever
        // the splash screen appears.
        AppPreferences.sharedInstance.putBoolean("HAS_BOTTOMSHEET_OPENED", false);
        // Initialization runs before the observers attach; LiveData gives its latest value to an
        // observer once that observer becomes active, so a value set during initialize still
        // arrives.
        getViewModel().initialize();
        ((FragmentSplashBinding) getBinding()).btnSignUp.setOnClickListener(this);
        ((FragmentSplashBinding) getBinding()).btnLetsStart.setOnClickListener(this);
        ((FragmentSplashBinding) getBinding()).btnLogin.setOnClickListener(this);
        LiveData liveData = getViewModel().stateLiveData;
        LifecycleOwner owner = getViewLifecycleOwner();
        // Both observers are tied to the view lifecycle owner, so they stop when the view is
        // destroyed, and a recreated view registers new ones instead of piling onto the fragment's
        // own lifecycle.
        liveData.observe(owner, new SplashStateObserver<>(this));
        LiveData liveData2 = getViewModel().eventLiveData;
        LifecycleOwner owner2 = getViewLifecycleOwner();
        liveData2.observe(owner2, new SplashEventObserver<>(this));
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    public final boolean isWelcomeWindowOver() {
        // True only when the current time is strictly past the stored WELCOME_END_TIME in epoch
        // milliseconds; with 1000 stored, a time of 1000 gives false and 1001 gives true.
        return System.currentTimeMillis() > AppPreferences.sharedInstance.getLong("WELCOME_END_TIME");
    }

    public final boolean isResultExpired() {
        // Reads the stored expiry flag as is; one branch of navigateToNextScreen reads the same
        // key directly instead of calling this method.
        return AppPreferences.sharedInstance.getBoolean("IS_RESULT_EXPIRED");
    }

    /**
     * Works in three stages. An unregistered user without demographic data goes to the welcome
     * screen. If the cached organization response has proctoring enabled, a tree over the
     * non-participant flag and current_active_pass picks the target. Otherwise the last saved test
     * screen and the timer state pick it. Some paths return without navigating and leave the
     * splash screen showing.
     */
    public final void navigateToNextScreen(boolean isRegistered, boolean isPositiveResult) {
        // proctorCompleted is a 1/0 flag that starts at 1 and is cleared when proctoring is off or
        // the timekit proctor result is not COMPLETION; each path runs that check at most once, so
        // the starting value is still valid when a check runs.
        int proctorCompleted = 1;
        int destinationId;
        if (!isRegistered) {
            int needsDemographic;
            // With the literal "brandA" the first test is false, so only the else-if runs and the
            // demographic-filled flag alone decides; in the first arm a non-empty
            // stored__demographic would also count as filled.
            if (!Intrinsics.areEqual("brandA", "brandA") && !Intrinsics.areEqual("brandA", "brandAInternal")) {
                AppPreferences preferences = AppPreferences.sharedInstance;
                String storedDemographic = preferences.getString("stored__demographic");
                if ((storedDemographic != null && storedDemographic.length() != 0 ? 0 : 1) == 0 || preferences.getBoolean("is_demographic_filled")) {
                    needsDemographic = 0;
                } else {
                    needsDemographic = 1;
                }
            } else if (AppPreferences.sharedInstance.getBoolean("is_demographic_filled")) {
                needsDemographic = 0;
            } else {
                needsDemographic = 1;
            }
            // Unregistered users without demographic data stop here at the welcome screen;
            // registered users skip this check entirely.
            if (needsDemographic != 0) {
                destinationId = R.id.action_splash_to_welcome_fragment;
                navigate(destinationId);
                return;
            }
        }
        AppController controller = AppController.EMPTY_INSTANCE;
        GetOrganizationCodeResp orgCodeResp = AppController.organizationCodeResp;
        // A null organization response counts as proctoring disabled, so control moves to the
        // test-progress branch further down.
        if ((orgCodeResp == null || !orgCodeResp.getProctoring_enabled() ? 0 : 1) != 0) {
            AppPreferences preferences = AppPreferences.sharedInstance;
            int noActivePass;
            // noActivePass is 1 only when current_active_pass is exactly 0; any other value,
            // including -1, gives 0.
            if (preferences.getInt("current_active_pass") == 0) {
                noActivePass = 1;
            } else {
                noActivePass = 0;
            }
            int targetId;
            // Splits on registration, the non-participant submit flag (default false) and
            // current_active_pass. Registered with pass 1 goes to the final else-if, registered
            // with pass 0 to the else below, unregistered with pass 1 to the next if, unregistered
            // with pass 0 to the window-and-expiry check, and every other mix to the logged-in
            // path.
            if (!isRegistered || !preferences.getBoolean("IS_USER_NON_PARTICIPANT_SUBMIT_RESULT", false) || preferences.getInt("current_active_pass") != 1) {
                if (!isRegistered || !preferences.getBoolean("IS_USER_NON_PARTICIPANT_SUBMIT_RESULT", false) || preferences.getInt("current_active_pass") != 0) {
                    if (!isRegistered && preferences.getBoolean("IS_USER_NON_PARTICIPANT_SUBMIT_RESULT", false) && preferences.getInt("current_active_pass") == 1) {
                        // from_widget defaults to true here, so a missing key counts as coming
                        // from the widget.
                        if (isWelcomeWindowOver() && preferences.getBoolean("from_widget", true)) {
                            targetId = R.id.schedulingFragment;
                        } else {
                            // The session counts as complete only when proctoring is enabled and
                            // the timekit config exists with the result COMPLETION; a missing
                            // response or timekit clears the flag.
                            GetOrganizationCodeResp proctorResp = AppController.organizationCodeResp;
                            if ((proctorResp == null || !proctorResp.getProctoring_enabled() ? 0 : 1) != 0) {
                                GetOrganizationCodeResp timekitResp = AppController.organizationCodeResp;
                                GetOrganizationCodeResp.TimekitConfig timekit;
                                GetOrganizationCodeResp.ProctorResult proctorResult;
                                if (timekitResp != null && (timekit = timekitResp.getTimekit()) != null) {
                                    proctorResult = timekit.getProctorResult();
                                } else {
                                    proctorResult = null;
                                }
                                if (proctorResult != GetOrganizationCodeResp.ProctorResult.COMPLETION) {
                                    proctorCompleted = 0;
                                }
                            } else {
                                proctorCompleted = 0;
                            }
                            if (proctorCompleted != 0) {
                                targetId = R.id.FragmentWelcomeSessionStatus;
                            } else if (noActivePass == 0) {
                                targetId = R.id.action_splash_to_welcome_negative_result_fragment;
                            } else {
                                targetId = R.id.action_splash_to_welcome_positive_result_fragment;
                            }
                        }
                    } else if (isRegistered || !preferences.getBoolean("IS_USER_NON_PARTICIPANT_SUBMIT_RESULT", false)
                            || preferences.getInt("current_active_pass") != 0) {
                        // A user who is not logged in (default false) goes straight to scheduling.
                        if (preferences.getBoolean("IS_USER_LOGGED_IN", false)) {
                            String email = preferences.getString("USER_EMAIL_ID");
                            // A missing email ends the call here with the NullPointerException
                            // from checkNotNull.
                            Intrinsics.checkNotNull(email);
                            // An empty email is also blank, so it goes to scheduling; a non-empty
                            // email made only of spaces fails the length test and carries on.
                            if ((email.length() > 0 ? 1 : 0) == 0) {
                                String emailAgain = preferences.getString("USER_EMAIL_ID");
                                Intrinsics.checkNotNull(emailAgain);
                                if (StringsKt.isBlank(emailAgain)) {
                                    targetId = R.id.schedulingFragment;
                                    navigate(targetId);
                                    return;
                                }
                            }
                            // Any progress dialog still in the shared holder is dismissed and the
                            // reference cleared before navigating, so it does not stay up over the
                            // next screen; any exception during dismissal is swallowed.
                            try {
                                Dialog dialog = ProgressDialogHolder.dialog;
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        Dialog shownDialog = ProgressDialogHolder.dialog;
                                        Intrinsics.checkNotNull(shownDialog);
                                        shownDialog.dismiss();
                                    }
                                    ProgressDialogHolder.dialog = null;
                                }
                            } catch (Exception ignored) {
                            }
                            boolean isNonParticipant = preferences.getBoolean("IS_USER_NON_PARTICIPANT");
                            // Without demographic data, a non-participant returns with no
                            // navigation, while everyone else goes to the health screen.
                            if (!preferences.getBoolean("is_demographic_filled")) {
                                if (isNonParticipant) {
                                    return;
                                }
                                targetId = R.id.action_splash_to_health_fragment;
                            } else {
                                // Records that the get-started step is done; this happens on every
                                // path where demographic data is filled, before the window and
                                // expiry checks.
                                preferences.putBoolean("DONE_GET_STARTED", true);
                                if (isWelcomeWindowOver()) {
                                    if (!isResultExpired()) {
                                        AppController innerController = AppController.EMPTY_INSTANCE;
                                        GetOrganizationCodeResp proctorResp = AppController.organizationCodeResp;
                                        if ((proctorResp == null || !proctorResp.getProctoring_enabled() ? 0 : 1) != 0) {
                                            GetOrganizationCodeResp timekitResp = AppController.organizationCodeResp;
                                            GetOrganizationCodeResp.TimekitConfig timekit;
                                            GetOrganizationCodeResp.ProctorResult proctorResult;
                                            if (timekitResp != null && (timekit = timekitResp.getTimekit()) != null) {
                                                proctorResult = timekit.getProctorResult();
                                            } else {
                                                proctorResult = null;
                                            }
                                            if (proctorResult != GetOrganizationCodeResp.ProctorResult.COMPLETION) {
                                                proctorCompleted = 0;
                                            }
                                        } else {
                                            proctorCompleted = 0;
                                        }
                                        if (proctorCompleted != 0) {
                                            // A completed proctor session with current_active_pass
                                            // at -1 goes to scheduling; any other pass value opens
                                            // the session status screen.
                                            if (preferences.getInt("current_active_pass") != -1) {
                                                targetId = R.id.FragmentWelcomeSessionStatus;
                                            } else {
                                                targetId = R.id.schedulingFragment;
                                            }
                                        } else if (Intrinsics.areEqual(preferences.getString("LAST_TEST_FRAGMENT_NAME"),
                                                "LAST_TEST_FRAGMENT_SEND_RESULT")) {
                                            targetId = noActivePass != 0
                                                    ? R.id.welcomePositiveResultFragment
                                                    : R.id.welcomeNegativeResult;
                                        } else {
                                            targetId = R.id.schedulingFragment;
                                        }
                                    } else {
                                        targetId = R.id.schedulingFragment;
                                    }
                                } else {
                                    // While the welcome window is still open, endTime is reset to
                                    // 0 before going to scheduling.
                                    preferences.putLong("endTime", 0L);
                                    targetId = R.id.schedulingFragment;
                                }
                            }
                        } else {
                            targetId = R.id.schedulingFragment;
                        }
                    } else if (isWelcomeWindowOver() && isResultExpired()) {
                        targetId = R.id.schedulingFragment;
                    } else {
                        GetOrganizationCodeResp proctorResp = AppController.organizationCodeResp;
                        if ((proctorResp == null || !proctorResp.getProctoring_enabled() ? 0 : 1) != 0) {
                            GetOrganizationCodeResp timekitResp = AppController.organizationCodeResp;
                            GetOrganizationCodeResp.TimekitConfig timekit;
                            GetOrganizationCodeResp.ProctorResult proctorResult;
                            if (timekitResp != null && (timekit = timekitResp.getTimekit()) != null) {
                                proctorResult = timekit.getProctorResult();
                            } else {
                                proctorResult = null;
                            }
                            if (proctorResult != GetOrganizationCodeResp.ProctorResult.COMPLETION) {
                                proctorCompleted = 0;
                            }
                        } else {
                            proctorCompleted = 0;
                        }
                        if (proctorCompleted != 0) {
                            targetId = R.id.FragmentWelcomeSessionStatus;
                        } else if (noActivePass == 0) {
                            targetId = R.id.action_splash_to_welcome_negative_result_fragment;
                        } else {
                            targetId = R.id.action_splash_to_welcome_positive_result_fragment;
                        }
                    }
                } else {
                    // Registered non-participant with pass 0: a completed session shows its
                    // status, otherwise the positive-result action opens, with no window check.
                    GetOrganizationCodeResp proctorResp = AppController.organizationCodeResp;
                    if ((proctorResp == null || !proctorResp.getProctoring_enabled() ? 0 : 1) != 0) {
                        GetOrganizationCodeResp timekitResp = AppController.organizationCodeResp;
                        GetOrganizationCodeResp.TimekitConfig timekit;
                        GetOrganizationCodeResp.ProctorResult proctorResult;
                        if (timekitResp != null && (timekit = timekitResp.getTimekit()) != null) {
                            proctorResult = timekit.getProctorResult();
                        } else {
                            proctorResult = null;
                        }
                        if (proctorResult != GetOrganizationCodeResp.ProctorResult.COMPLETION) {
                            proctorCompleted = 0;
                        }
                    } else {
                        proctorCompleted = 0;
                    }
                    if (proctorCompleted != 0) {
                        targetId = R.id.FragmentWelcomeSessionStatus;
                    } else {
                        targetId = R.id.action_splash_to_welcome_positive_result_fragment;
                    }
                }
            } else if (isWelcomeWindowOver()) {
                targetId = R.id.schedulingFragment;
            } else {
                GetOrganizationCodeResp proctorResp = AppController.organizationCodeResp;
                if ((proctorResp == null || !proctorResp.getProctoring_enabled() ? 0 : 1) != 0) {
                    GetOrganizationCodeResp timekitResp = AppController.organizationCodeResp;
                    GetOrganizationCodeResp.TimekitConfig timekit;
                    GetOrganizationCodeResp.ProctorResult proctorResult;
                    if (timekitResp != null && (timekit = timekitResp.getTimekit()) != null) {
                        proctorResult = timekit.getProctorResult();
                    } else {
                        proctorResult = null;
                    }
                    if (proctorResult != GetOrganizationCodeResp.ProctorResult.COMPLETION) {
                        proctorCompleted = 0;
                    }
                } else {
                    proctorCompleted = 0;
                }
                if (proctorCompleted == 0) {
                    targetId = R.id.action_splash_to_welcome_result_fragment;
                } else {
                    targetId = R.id.FragmentWelcomeSessionStatus;
                }
            }
            // The one navigation call for the proctoring branch; each arm above either sets
            // targetId or returns first.
            navigate(targetId);
            return;
        }
        // Without proctoring, the saved test-screen name and the timer state decide where the user
        // resumes.
        AppPreferences preferences = AppPreferences.sharedInstance;
        int actionId;
        Bundle bundle;
        if (Intrinsics.areEqual(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "LAST_TEST_FRAGMENT_STRIP")) {
            actionId = R.id.action_splash_to_strip_fragment;
            // Resuming the strip screen passes FROM_HOME as true.
            bundle = BundleKt.bundleOf(new Pair<>("FROM_HOME", true));
            navigateWithArgs(actionId, bundle);
            return;
        }
        Bundle welcomeArgs;
        int welcomeActionId;
        if (Intrinsics.areEqual(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "LAST_TEST_FRAGMENT_SEND_RESULT")) {
            // SelectedStripeTYPE 4 or 5 reopens the health screen with result 3 and the stripe
            // type as result_index; -1 opens welcome with an empty bundle; any other value reaches
            // welcome_fragment through the shared navigate at the end.
            int stripeType = preferences.getInt("SelectedStripeTYPE");
            if (stripeType == 4 || stripeType == 5) {
                bundle = new Bundle();
                if (stripeType > -1) {
                    bundle.putInt("result", 3);
                    bundle.putInt("result_index", stripeType);
                }
                actionId = R.id.action_splash_to_health_fragment;
                navigateWithArgs(actionId, bundle);
                return;
            }
            if (stripeType == -1) {
                welcomeArgs = new Bundle();
                welcomeActionId = R.id.action_splash_to_welcome_fragment;
                navigateWithArgs(welcomeActionId, welcomeArgs);
                return;
            }
            destinationId = R.id.welcome_fragment;
        } else if (Intrinsics.areEqual(preferences.getString("FINAL_TIMER_STATE"), TimerState.RUNNING.getValue())
                || preferences.getBoolean("FINAL_TIMER_FINISHED")) {
            // Entered when the stored timer state equals RUNNING's value or the finished flag is
            // set.
            int stripeType = preferences.getInt("SelectedStripeTYPE");
            if (Intrinsics.areEqual(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "LAST_TEST_FRAGMENT_SEND_RESULT")) {
                Bundle healthArgs = new Bundle();
                if (stripeType > -1) {
                    healthArgs.putInt("result_index", stripeType);
                    healthArgs.putBoolean("fromStrip", true);
                }
                navigateWithArgs(R.id.healthFragmentv2, healthArgs);
                return;
            }
            // Resumes the stripe page when the saved screen is the strip, otherwise uses the
            // take-a-picture action.
            destinationId = Intrinsics.areEqual(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "LAST_TEST_FRAGMENT_STRIP")
                    ? R.id.action_welcomeAssessmentFragment_to_stripe_page
                    : R.id.action_splash_to_take_a_picture;
        } else {
            if (Intrinsics.areEqual(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "LAST_TEST_TIMER")) {
                // A saved LAST_TEST_TIMER screen returns to welcome with from_widget set to true.
                welcomeArgs = BundleKt.bundleOf(new Pair<>("from_widget", true));
                welcomeActionId = R.id.action_splash_to_welcome_fragment;
                navigateWithArgs(welcomeActionId, welcomeArgs);
                return;
            }
            // The timer path runs only when the saved name is TIMER_MINIMIZED and the timer state
            // is anything but NOT_STARTED; every other case runs the result and assessment tree.
            if (!Intrinsics.areEqual(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "TIMER_MINIMIZED")
                    || Intrinsics.areEqual(preferences.getString("FINAL_TIMER_STATE"), TimerState.NOT_STARTED.getValue())) {
                // Splits on registration, the submit flag and IS_USER_REPORT_POSITIVE (both
                // default false). Registered without a positive report goes to the final else-if,
                // registered with one to the positive result, unregistered with one to the window
                // check, unregistered without one to the from_widget check, and anyone without the
                // submit flag to the expiry and login path.
                if (!isRegistered || !preferences.getBoolean("IS_USER_NON_PARTICIPANT_SUBMIT_RESULT", false)
                        || preferences.getBoolean("IS_USER_REPORT_POSITIVE", false)) {
                    if (isRegistered && preferences.getBoolean("IS_USER_NON_PARTICIPANT_SUBMIT_RESULT", false)
                            && preferences.getBoolean("IS_USER_REPORT_POSITIVE", false)) {
                        destinationId = R.id.action_splash_to_welcome_positive_result_fragment;
                    } else if (isRegistered || !preferences.getBoolean("IS_USER_NON_PARTICIPANT_SUBMIT_RESULT", false)
                            || preferences.getBoolean("IS_USER_REPORT_POSITIVE", false)) {
                        if (!isRegistered && preferences.getBoolean("IS_USER_NON_PARTICIPANT_SUBMIT_RESULT", false)
                                && preferences.getBoolean("IS_USER_REPORT_POSITIVE", false)) {
                            // Only a closed window together with an expired result moves this user
                            // on to assessment; otherwise isPositiveResult picks the result
                            // screen.
                            if (!isWelcomeWindowOver() || !isResultExpired()) {
                                navigate(isPositiveResult ? R.id.action_splash_to_welcome_positive_result_fragment
                                        : R.id.action_splash_to_welcome_negative_result_fragment);
                                return;
                            }
                            destinationId = R.id.action_splash_to_welcome_assessment_fragment;
                        } else {
                            // An expired result opens welcome with HIDE_TAKE_TEST, which is
                            // derived from the organization's test days.
                            if (preferences.getBoolean("IS_RESULT_EXPIRED")) {
                                welcomeArgs = new Bundle();
                                GetOrganizationCodeResp moduleResp = AppController.organizationCodeResp;
                                boolean canTakeTest;
                                // A null response, or a health-check module flag that is anything
                                // other than TRUE, lets the test be taken.
                                if (moduleResp == null ? false : Intrinsics.areEqual(moduleResp.getHealth_check_module_enabled(), Boolean.TRUE)) {
                                    GetOrganizationCodeResp daysResp = AppController.organizationCodeResp;
                                    if ((daysResp == null ? null : daysResp.getTest_days()) != null) {
                                        GetOrganizationCodeResp listResp = AppController.organizationCodeResp;
                                        ArrayList<Integer> testDays;
                                        if (listResp == null) {
                                            testDays = null;
                                        } else {
                                            testDays = listResp.getTest_days();
                                        }
                                        Intrinsics.checkNotNull(testDays);
                                        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
                                        // Saturday; the value is passed twice along with the test
                                        // days, and the matcher's boolean becomes canTakeTest.
                                        Date now = Calendar.getInstance(Locale.ENGLISH).getTime();
                                        int dayOfWeek = DateFormatter.INSTANCE.toCalendar(now).get(Calendar.DAY_OF_WEEK);
                                        canTakeTest = TestDayMatcher.isTestDay(dayOfWeek, "Day of week", dayOfWeek, testDays);
                                    } else {
                                        canTakeTest = true;
                                    }
                                } else {
                                    canTakeTest = true;
                                }
                                // Inverted: when today does not match a test day, HIDE_TAKE_TEST
                                // is true.
                                welcomeArgs.putBoolean("HIDE_TAKE_TEST", !canTakeTest);
                                welcomeActionId = R.id.action_splash_to_welcome_fragment;
                                navigateWithArgs(welcomeActionId, welcomeArgs);
                                return;
                            }
                            // The same email, dialog and demographic handling as in the proctoring
                            // branch, except that the fallbacks go to welcome instead of
                            // scheduling.
                            if (!preferences.getBoolean("IS_USER_LOGGED_IN", false)) {
                                destinationId = R.id.action_splash_to_welcome_fragment;
                            } else {
                                String email = preferences.getString("USER_EMAIL_ID");
                                Intrinsics.checkNotNull(email);
                                if ((email.length() > 0 ? 1 : 0) == 0) {
                                    String emailAgain = preferences.getString("USER_EMAIL_ID");
                                    Intrinsics.checkNotNull(emailAgain);
                                    if (StringsKt.isBlank(emailAgain)) {
                                        destinationId = R.id.action_splash_to_welcome_fragment;
                                        navigate(destinationId);
                                        return;
                                    }
                                }
                                try {
                                    Dialog dialog = ProgressDialogHolder.dialog;
                                    if (dialog != null) {
                                        if (dialog.isShowing()) {
                                            Dialog shownDialog = ProgressDialogHolder.dialog;
                                            Intrinsics.checkNotNull(shownDialog);
                                            shownDialog.dismiss();
                                        }
                                        ProgressDialogHolder.dialog = null;
                                    }
                                } catch (Exception ignored) {
                                }
                                boolean isNonParticipant = preferences.getBoolean("IS_USER_NON_PARTICIPANT");
                                if (!preferences.getBoolean("is_demographic_filled")) {
                                    if (isNonParticipant) {
                                        return;
                                    }
                                    destinationId = R.id.action_splash_to_health_fragment;
                                } else {
                                    preferences.putBoolean("DONE_GET_STARTED", true);
                                    if (!isWelcomeWindowOver()) {
                                        // While the window is still open, endTime is reset to 0
                                        // and assessment opens.
                                        preferences.putLong("endTime", 0L);
                                        destinationId = R.id.action_splash_to_welcome_assessment_fragment;
                                    } else if (!isResultExpired()) {
                                        // Window closed and result not expired: a saved
                                        // send-result screen reopens the result chosen by
                                        // isPositiveResult, a minimized timer whose state is
                                        // NOT_STARTED opens the timer, and anything else opens
                                        // welcome.
                                        if (Intrinsics.areEqual(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "LAST_TEST_FRAGMENT_SEND_RESULT")) {
                                            destinationId = isPositiveResult ? R.id.welcomePositiveResultFragment
                                                    : R.id.welcomeNegativeResult;
                                        } else if (Intrinsics.areEqual(preferences.getString("LAST_TEST_FRAGMENT_NAME"), "TIMER_MINIMIZED")
                                                && Intrinsics.areEqual(preferences.getString("FINAL_TIMER_STATE"),
                                                TimerState.NOT_STARTED.getValue())) {
                                            destinationId = R.id.timerFragment;
                                        } else {
                                            destinationId = R.id.action_splash_to_welcome_fragment;
                                        }
                                    } else {
                                        destinationId = R.id.action_splash_to_welcome_assessment_fragment;
                                    }
                                }
                            }
                        }
                    } else if (!isWelcomeWindowOver() || !preferences.getBoolean("from_widget", true)) {
                        if (!isPositiveResult) {
                            destinationId = R.id.action_splash_to_welcome_negative_result_fragment;
                        } else {
                            destinationId = R.id.action_splash_to_welcome_positive_result_fragment;
                        }
                    } else {
                        destinationId = R.id.action_splash_to_welcome_assessment_fragment;
                    }
                } else if (!isWelcomeWindowOver()) {
                    destinationId = R.id.action_splash_to_welcome_result_fragment;
                } else {
                    destinationId = R.id.action_splash_to_welcome_assessment_fragment;
                }
            } else {
                // A roll count above 2, so 3 or more, opens the timer with IS_FROM_ROLL_DIALOG set
                // to true; otherwise the timer opens without arguments.
                if (preferences.getRollCount() > 2) {
                    welcomeArgs = BundleKt.bundleOf(new Pair<>("IS_FROM_ROLL_DIALOG", true));
                    welcomeActionId = R.id.timerFragment;
                    navigateWithArgs(welcomeActionId, welcomeArgs);
                    return;
                }
                destinationId = R.id.timerFragment;
            }
        }
        // The shared exit for every branch that set destinationId and needs no arguments.
        navigate(destinationId);
    }

    @Override
    public void onClick(View view) {
        // Sign Up and Let's Start share the organization-code destination; views are compared with
        // the current binding's buttons, and taps on any other view do nothing.
        if (Intrinsics.areEqual(view, ((FragmentSplashBinding) getBinding()).btnSignUp) || Intrinsics.areEqual(view, ((FragmentSplashBinding) getBinding()).btnLetsStart)) {
            navigate(R.id.action_splash_fragment_to_organizationCodeFragment);
        } else if (Intrinsics.areEqual(view, ((FragmentSplashBinding) getBinding()).btnLogin)) {
            Bundle bundle = new Bundle();
            // IS_FROM_LOGIN set to true tells the sign-up screen that it was opened through Login.
            bundle.putBoolean("IS_FROM_LOGIN", true);
            navigateWithArgs(R.id.action_splash_to_signup_fragment, bundle);
        }
    }
}
