package com.zalvavo.bellahealth.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.ScreenTestSupport;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import progress.ProgressDialogHolder;

/** The opt-in and changes-saved screens: Continue reads the user's record back, then the app starts again. */
public class SuccessOptInTest extends ScreenTestSupport {

    private boolean splashReached() {
        try {
            return navController().getBackStackEntry(R.id.splash_fragment) != null && ProgressDialogHolder.dialog == null;
        } catch (IllegalArgumentException notOnTheBackStack) {
            return false;
        }
    }

    @Test
    public void optInContinueShowsLoadingThenStartsAgain() throws Exception {
        signInWithRecord(new HashMap<>());
        activity = launch();
        navController().popBackStack(R.id.splash_fragment, true);
        open(R.id.successOptInFragment, new Bundle());
        tap(R.id.btn_continue_success);
        waitUntil(this::splashReached);
        assertNotNull("the loading dialog was shown", ShadowDialog.getLatestDialog());
    }

    @Test
    public void changesSavedShowsItsTextsAndGoesHome() throws Exception {
        signInWithRecord(new HashMap<>());
        activity = launch();
        navController().popBackStack(R.id.splash_fragment, true);
        open(R.id.successForChangesFragment, new Bundle());
        assertEquals(activity.getString(R.string.success_changes),
                ((TextView) activity.findViewById(R.id.successTitle)).getText().toString());
        assertEquals(activity.getString(R.string.home), ((TextView) activity.findViewById(R.id.button)).getText().toString());
        tap(R.id.button);
        waitUntil(this::splashReached);
        assertNull(ProgressDialogHolder.dialog);
    }
}
