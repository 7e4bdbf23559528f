/*
 * Robolectric tests of the email code screen against the OtpService stub. openCodeScreen launches
 * the app, may sign in anonymously, opens the screen for a new random address and waits until the
 * first send is no longer loading; codes() then lists what the stub recorded as sent to that
 * address. submit types a code, taps Next and waits for the check, and error() reads the error
 * text only while it is visible. Together they cover the right code, wrong codes up to the lock,
 * checks made on the device, resending and a failed send.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;
import com.google.firebase.auth.FirebaseAuth;
import com.zalvavo.bellahealth.presentation.signup.OTPViewModel;
import com.zalvavo.bellahealth.presentation.signupverifyemail.VerifyEmailAddressFragment;

import org.junit.Test;

import java.util.List;
import java.util.UUID;

import resource.Status;
import stubserver.OtpService;

/** The code screen: the code mailed at once and on request, its check, the sign-in, the lock and the chat. */
public class VerifyEmailTest extends ScreenTestSupport {
    /**
     * A new random address per test keeps codes sent to other tests out of codes().
     */
    private String email;

    /** Opens the code screen for a new email (the first code is mailed at once), signed in or not. */
    private void openCodeScreen(boolean signedIn, boolean fromLogin) throws Exception {
        activity = launch();
        if (signedIn) {
            await(FirebaseAuth.getInstance().signInAnonymously());
        }
        // The mixed case lets a test see that the signed-in email comes back lower-cased while the
        // stored one keeps the typed case.
        email = "Ann." + UUID.randomUUID().toString().substring(0, 8) + "@Example.com";
        Bundle args = new Bundle();
        args.putBoolean("IS_FROM_LOGIN", fromLogin);
        args.putString("USER_EMAIL_ID", email);
        args.putString("USER_BRAND_CODE", "1000-2000-3000-4001");
        open(R.id.verify_email_address_fragment, args);
        OTPViewModel model = screen().getOtpViewModel();
        // getValue() must be non-null here, so the screen has to start the first send as it opens.
        waitUntil(() -> model.resendOtpResponse.getValue().getStatus() != Status.LOADING);
    }

    private VerifyEmailAddressFragment screen() {
        return (VerifyEmailAddressFragment) shownFragment();
    }

    private List<String> codes() throws Exception {
        return OtpService.codesSentTo(email);
    }

    /** Types the code and taps Next; waits for the service's answer when the code went out. */
    private void submit(String code) {
        ((EditText) activity.findViewById(R.id.edt_verify_address)).setText(code);
        activity.findViewById(R.id.iv_verify_address_next).performClick();
        OTPViewModel model = screen().getOtpViewModel();
        // A null value means no check went out, as when the typed code fails the screen's own
        // checks, so the wait ends at once.
        waitUntil(() -> model.verifyOtpResponse.getValue() == null
                || model.verifyOtpResponse.getValue().getStatus() != Status.LOADING);
    }

    private String error() {
        TextView error = activity.findViewById(R.id.tvErrorCode);
        // Null while the error view is hidden, so tests can assert that no error shows.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void rightCodeSignsInAndOpensTheTerms() throws Exception {
        // The screen stores its brand code before the first code goes out, so the check finds that code.
        prefs().putString("USER_BRAND_CODE", "OLD1");
        openCodeScreen(true, true);
        assertEquals(1, codes().size());
        // The only mailed code is the right one and leads to the terms screen with the screen's
        // arguments passed on.
        submit(codes().get(0));
        waitUntil(() -> currentScreen() == R.id.term_of_use_and_privacy_policy_fragment);
        Bundle args = currentArguments();
        assertTrue(args.getBoolean("IS_FROM_LOGIN"));
        assertEquals("1000-2000-3000-4001", args.getString("USER_BRAND_CODE"));
        assertEquals(email.toLowerCase(), FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(email, prefs().getString("USER_EMAIL_ID"));
    }

    @Test
    public void wrongCodesAreRefusedAndTheThirdLocksTheAccount() throws Exception {
        openCodeScreen(true, false);
        // Picks a code sure to differ from the mailed one: 0000, unless that was the code, then
        // 1111.
        String wrong = codes().get(0).equals("0000") ? "1111" : "0000";
        submit(wrong);
        assertEquals("The code is not right. Please check it and try again.", error());
        submit(wrong);
        submit(wrong);
        assertEquals(activity.getString(R.string.lbl_account_is_locked), error());
        // The lock stores a time still in the future.
        assertTrue(prefs().getLong("account_locked_time") > System.currentTimeMillis());

        // Locked: neither a new code nor a check goes out.
        activity.findViewById(R.id.tvResend).performClick();
        // While locked even the right code is refused, and the count staying at 1 shows the resend
        // mailed nothing.
        submit(codes().get(0));
        assertEquals(activity.getString(R.string.lbl_account_is_locked), error());
        assertEquals(1, codes().size());
        assertEquals(R.id.verify_email_address_fragment, currentScreen());
    }

    @Test
    public void typedCodeIsCheckedBeforeItGoesOut() throws Exception {
        openCodeScreen(true, false);
        // Empty, short and non-digit input each get their own message, and the still-null verify
        // response shows none reached the service.
        submit("");
        assertEquals(activity.getString(R.string.otp_error_empty), error());
        submit("123");
        assertEquals(activity.getString(R.string.otp_error_length), error());
        submit("12a4");
        assertEquals(activity.getString(R.string.otp_error_digits), error());
        assertNull(screen().getOtpViewModel().verifyOtpResponse.getValue());
        ((EditText) activity.findViewById(R.id.edt_verify_address)).setText("1");
        // Editing the field clears the error.
        assertNull(error());
    }

    @Test
    public void resendMailsANewCodeAndOnlyThatOneSignsIn() throws Exception {
        openCodeScreen(true, false);
        String first = codes().get(0);
        EditText pin = activity.findViewById(R.id.edt_verify_address);
        pin.setText("12");
        activity.findViewById(R.id.tvResend).performClick();
        // Resending clears the partly typed code.
        assertEquals("", pin.getText().toString());
        waitUntil(() -> {
            try {
                // codes() throws checked exceptions, which the lambda wraps as assertion failures.
                return codes().size() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        String second = codes().get(1);
        // Two codes can match by chance; only when they differ can the first be shown refused.
        if (!second.equals(first)) {
            submit(first);
            assertEquals("The code is not right. Please check it and try again.", error());
        }
        submit(second);
        waitUntil(() -> currentScreen() == R.id.term_of_use_and_privacy_policy_fragment);
    }

    @Test
    public void aFailedSendShowsTheServiceMessage() throws Exception {
        openCodeScreen(false, false);
        // Without a sign-in the stub refuses the send, its message shows, and nothing is recorded
        // as sent.
        assertEquals("Not signed in", error());
        assertTrue(codes().isEmpty());
    }

    @Test
    public void messageBellaOpensTheChat() throws Exception {
        openCodeScreen(true, false);
        tap(R.id.tvMessageBella);
        assertEquals(R.id.chatFragment, currentScreen());
        // The chat opens with the code screen's own identifier.
        assertEquals("verifyEmail", currentArguments().getString("chat_identifier"));
    }
}
