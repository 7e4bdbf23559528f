/*
 * Walks the start of the account flow from the splash. It covers the sign-up and log-in buttons,
 * the organisation-code screen that formats a typed code, and the email screen that validates
 * input before email verification. The full sign-up test continues through the emailed code, the
 * terms screen and the success screen to the welcome screen. It reads the code from the stub
 * server's outbox and waits on Firestore for the user document. Every test assigns activity from
 * launch before tapping, because the ScreenTestSupport helpers read it.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.signup.SignupFragment;
import com.zalvavo.bellahealth.presentation.signup.SignupViewModel;
import com.zalvavo.bellahealth.presentation.splash.SplashFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import stubserver.OtpService;

/** Beginning sign-up or log-in on the splash, the email screen and the organisation-code screen. */
public class SignupTest extends ScreenTestSupport {

    /** Launches signed out and taps the splash's Login: the email screen, once its user is signed in. */
    private void openLogin() {
        activity = launch();
        tap(R.id.btnLogin);
        SignupFragment signup = (SignupFragment) shownFragment();
        waitUntil(() -> ((SignupViewModel) signup.viewModel.getValue()).repository.user != null);
    }

    private void submitEmail(String email) {
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        tap(R.id.btnContinue);
    }

    /** The code the outbox holds for this email, or null before one is sent. */
    private static String codeSentTo(String email) {
        try {
            // Only the first code in the outbox is used. An IOException from the read becomes an
            // AssertionError, so callers need no throws clause, including the lambdas passed to
            // waitUntil.
            return OtpService.codesSentTo(email).stream().findFirst().orElse(null);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void splashButtonsOpenSignUpAndLogIn() {
        activity = launch();
        // Both buttons lead to the organisation-code screen. back() returns to the splash so the
        // next tap starts from there.
        for (int button : new int[]{R.id.btnSignUp, R.id.btnLetsStart}) {
            tap(button);
            assertEquals(R.id.organizationCodeFragment, currentScreen());
            back();
        }
        tap(R.id.btnLogin);
        assertEquals(R.id.signup_fragment, currentScreen());
        assertTrue(currentArguments().getBoolean("IS_FROM_LOGIN"));
    }

    @Test
    public void emailGoesOnToTheCodeScreen() {
        prefs().putString("USER_BRAND_CODE", "1000-2000-3000-4001");
        openLogin();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.secondaryView).getVisibility());
        // The mixed-case email reaches the verify screen exactly as typed, alongside the brand
        // code stored beforehand.
        submitEmail("Ann.Lee@Example.com");
        assertEquals(R.id.verify_email_address_fragment, currentScreen());
        Bundle args = currentArguments();
        assertTrue(args.getBoolean("IS_FROM_LOGIN"));
        assertEquals("Ann.Lee@Example.com", args.getString("USER_EMAIL_ID"));
        assertEquals("1000-2000-3000-4001", args.getString("USER_BRAND_CODE"));
    }

    @Test
    public void emptyMalformedOrLockedEmailsAreRefused() {
        openLogin();
        // A click with the field empty shakes it and shows a toast. The assertions run straight
        // after the click, with no idle.
        activity.findViewById(R.id.btnContinue).performClick();
        assertNotNull(activity.findViewById(R.id.etEmail).getAnimation());
        assertEquals(activity.getString(R.string.alert_empty_email), ShadowToast.getTextOfLatestToast());
        // An address whose domain has no dot is refused as invalid. The full form used next passes
        // that check and reaches the lock check.
        submitEmail("ann@example");
        assertEquals(activity.getString(R.string.alert_invalid_email), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.signup_fragment, currentScreen());

        // A lock time one minute ahead (now plus 60000 ms) makes a well-formed email open the
        // locked-account dialog instead of moving on.
        prefs().putLong("account_locked_time", System.currentTimeMillis() + 60000);
        submitEmail("ann@example.com");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.lbl_account_is_locked),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(R.id.signup_fragment, currentScreen());
    }

    @Test
    public void codeFieldGroupsTheDigitsInFours() {
        activity = launch();
        tap(R.id.btnSignUp);
        assertEquals(activity.getString(R.string.welcome_bella_health),
                ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(activity.getString(R.string.enter_code_provided),
                ((TextView) activity.findViewById(R.id.tvSubtitle)).getText().toString());
        EditText code = activity.findViewById(R.id.etEmail);
        // Letters are dropped and digits are grouped in fours. So 1234a5678 becomes 1234-5678, and
        // twenty digits are cut to sixteen, giving 1234-5678-9012-3456.
        code.setText("1234a5678");
        assertEquals("1234-5678", code.getText().toString());
        code.setText("12345678901234567890");
        assertEquals("1234-5678-9012-3456", code.getText().toString());
    }

    @Test
    public void signUpWithATypedCodeReachesHomeWithThatOrganisation() throws Exception {
        // Cleared so that the config checked at the end can only have come from the code typed in
        // this run.
        AppController.organizationCodeResp = null;
        activity = launch();
        tap(R.id.btnSignUp);
        ((EditText) activity.findViewById(R.id.etEmail)).setText("1000200030004006");
        tap(R.id.btnContinue);
        assertEquals(R.id.signup_fragment, currentScreen());
        assertEquals("1000-2000-3000-4006", currentArguments().getString("USER_BRAND_CODE"));
        SignupFragment signup = (SignupFragment) shownFragment();
        waitUntil(() -> ((SignupViewModel) signup.viewModel.getValue()).repository.user != null);
        // A random address keeps the outbox lookup from finding a code sent in an earlier run.
        String email = UUID.randomUUID() + "@example.com";
        submitEmail(email);
        waitUntil(() -> codeSentTo(email) != null);
        ((EditText) activity.findViewById(R.id.edt_verify_address)).setText(codeSentTo(email));
        tap(R.id.iv_verify_address_next);
        waitUntil(() -> currentScreen() == R.id.term_of_use_and_privacy_policy_fragment);
        assertTrue(prefs().getBoolean("IS_USER_LOGGED_IN"));

        // Each document link opens its own screen, and back returns to the terms screen before the
        // box is ticked.
        for (int document : new int[]{R.id.tvLabelTermOfUse, R.id.tvLabelPrivacy, R.id.tvLabelQvueConsent}) {
            tap(document);
            back();
        }
        ((CheckBox) activity.findViewById(R.id.cb_term_policy)).setChecked(true);
        tap(R.id.btn_continue_term_policy);
        assertEquals(R.id.FragmentGeneralSuccess, currentScreen());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The test waits until the user document exists in Firestore before pressing Next.
        waitUntil(() -> await(FirebaseFirestore.getInstance().collection("users").document(uid).get()).exists());
        tap(R.id.btnNext);
        // Next passes through the splash, which then routes on to welcome. The 120 comes from the
        // config of the typed code.
        waitUntil(() -> currentScreen() != R.id.splash_fragment);
        assertEquals(R.id.welcome_fragment, currentScreen());
        assertEquals(Integer.valueOf(120), AppController.organizationCodeResp.getTimers_intervals().getTest_interval());
    }

    @Test
    public void abandonedLogInLeavesTheSplashSignedOut() {
        openLogin();
        back();
        // The same checks run on the first activity after backing out and on a fresh launch. So
        // neither the live splash nor a restart treats the abandoned log-in as signed in.
        for (boolean restarted : new boolean[]{false, true}) {
            if (restarted) {
                activity = launch();
            }
            assertEquals(Boolean.FALSE, ((SplashFragment) shownFragment()).getViewModel().stateLiveData.getValue());
            assertEquals(R.id.splash_fragment, currentScreen());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLogin).getVisibility());
        }
    }
}
