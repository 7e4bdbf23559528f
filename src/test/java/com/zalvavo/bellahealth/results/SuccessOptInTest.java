/*
 * Checks that the opt-in and changes-saved screens each end on the splash screen for a signed-in
 * user, and that closing the app while their loading dialog shows releases that dialog.
 * ProgressDialogHolder.dialog is static state shared with the app: the tests clear it before a
 * tap, poll for it to be set, and expect it to be null again once the flow ends or the activity
 * closes.
 */
package com.zalvavo.bellahealth.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.ScreenTestSupport;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import progress.ProgressDialogHolder;

/** The opt-in and changes-saved screens: Continue reads the user's record back, then the app starts again. */
public class SuccessOptInTest extends ScreenTestSupport {

    private boolean splashReached() {
        try {
            // NavController.getBackStackEntry throws IllegalArgumentException instead of returning
            // null when the destination is not on the stack, so the catch turns that into a false
            // poll. The dialog check keeps the wait going until the loading dialog has been
            // released too.
            return navController().getBackStackEntry(R.id.splash_fragment) != null && ProgressDialogHolder.dialog == null;
        } catch (IllegalArgumentException notOnTheBackStack) {
            return false;
        }
    }

    /** Opens the screen for a signed-in user with a record, over no splash. */
    private void openSignedIn(int screen) throws Exception {
        signInWithRecord(new HashMap<>());
        activity = launch();
        // Popping the launch's splash inclusively means that a splash entry found later can only
        // come from the screen's button.
        navController().popBackStack(R.id.splash_fragment, true);
        open(screen, new Bundle());
    }

    /**
     * Taps the button, then runs the app's main-thread work one step at a time until the loading dialog is up and
     * no further, so the user's record is not read back yet.
     */
    private Dialog tapAndHoldWhileLoading(int button) throws InterruptedException {
        // Cleared first so the loop waits for the dialog this tap creates, not one left by an
        // earlier test.
        ProgressDialogHolder.dialog = null;
        activity.findViewById(button).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        // Tasks are pulled one at a time so the loop stops right after the one that sets the
        // dialog, before later tasks read the record back and dismiss it. When the queue is idle
        // the loop sleeps 5 ms so work from other threads can arrive. After 15 seconds with no
        // dialog the loop gives up and the check below fails.
        while (ProgressDialogHolder.dialog == null && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        assertTrue(ProgressDialogHolder.dialog.isShowing());
        return ProgressDialogHolder.dialog;
    }

    /** The app is closed while the dialog shows: the dialog closes with it and the shared holder lets it go. */
    private void closeTheApp(Dialog loading) {
        end();
        assertFalse(loading.isShowing());
        assertNull(ProgressDialogHolder.dialog);
    }

    @Test
    public void optInContinueShowsLoadingThenStartsAgain() throws Exception {
        openSignedIn(R.id.successOptInFragment);
        tap(R.id.btn_continue_success);
        // waitUntil passes only once splashReached sees both the splash and an empty holder, so
        // getLatestDialog confirms that a dialog did appear and was gone by then.
        waitUntil(this::splashReached);
        assertNotNull("the loading dialog was shown", ShadowDialog.getLatestDialog());
    }

    @Test
    public void changesSavedShowsItsTextsAndGoesHome() throws Exception {
        openSignedIn(R.id.successForChangesFragment);
        assertEquals(activity.getString(R.string.success_changes),
                ((TextView) activity.findViewById(R.id.successTitle)).getText().toString());
        assertEquals(activity.getString(R.string.home), ((TextView) activity.findViewById(R.id.button)).getText().toString());
        tap(R.id.button);
        waitUntil(this::splashReached);
        assertNull(ProgressDialogHolder.dialog);
    }

    @Test
    public void closingTheAppWhileOptInLoadsReleasesTheDialog() throws Exception {
        openSignedIn(R.id.successOptInFragment);
        closeTheApp(tapAndHoldWhileLoading(R.id.btn_continue_success));
    }

    @Test
    public void closingTheAppWhileChangesLoadReleasesTheDialog() throws Exception {
        openSignedIn(R.id.successForChangesFragment);
        closeTheApp(tapAndHoldWhileLoading(R.id.button));
    }
}
