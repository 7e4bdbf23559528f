/*
 * Covers what the splash does at start-up: setting up the chat SDK, its look, and where it sends a
 * user. Signed-in tests seed a user record through signInWithRecord and stored preferences, then
 * launch. They then read the splash view model's LiveData or wait for navigation away from the
 * splash. The organisation config sits in the static AppController.organizationCodeResp, so it is
 * cleared before every test, and again mid-test where one test launches twice.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.main.MainActivity;
import com.zalvavo.bellahealth.presentation.splash.SplashFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import chat.LivePersonManager;
import sdk.LpSdk;

public class SplashTest extends AppTestSupport {

    @Before
    public void clearConfig() {
        AppController.organizationCodeResp = null;
    }

    /**
     * Builds the user record the splash reads: an is_consented map with privacy and terms_of_use
     * entries. hey_experts is set true only when asked, so a test can leave that key out.
     */
    private static Map<String, Object> consentedRecord(boolean heyExperts) {
        Map<String, Object> consent = new HashMap<>();
        consent.put("privacy", "2026-12-01");
        consent.put("terms_of_use", "2026-12-01");
        Map<String, Object> record = new HashMap<>();
        record.put("is_consented", consent);
        if (heyExperts) {
            record.put("hey_experts", true);
        }
        return record;
    }

    /**
     * Read anew from controller on each call. The cast fails once navigation has moved past the
     * splash.
     */
    private SplashFragment splash() {
        Fragment host = controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (SplashFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void startInitializesTheChatSdkOnce() {
        launch();
        assertTrue(LivePersonManager.isInitialized());
        // The brand id is compared with the string as written, and the SDK version is read from
        // the SDK's component store. A null lastError means setup reported no error.
        assertEquals("<EVDEDEX_ACCOUNT_ID>", LivePersonManager.brandId);
        assertEquals("5.7.1", LpSdk.Holder.components.store.get("lp_sdk_version"));
        assertNull(LivePersonManager.reporter.lastError);
    }

    @Test
    public void splashShowsLogoAndStatusBarAndResetsTheSheetFlag() {
        // Set before launch so the assertion at the end shows the splash resetting the flag to
        // false.
        prefs().putBoolean("HAS_BOTTOMSHEET_OPENED", true);
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logoQuidel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.whiteShadow).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSignUp).getVisibility());
        assertEquals(Color.parseColor("#FF311B92"), activity.getWindow().getStatusBarColor());
        assertFalse(prefs().getBoolean("HAS_BOTTOMSHEET_OPENED"));
    }

    @Test
    public void signedOutUserStaysOnTheSplash() {
        launch();
        assertEquals(Boolean.FALSE, splash().getViewModel().stateLiveData.getValue());
        // A FALSE state with no event means the splash has nothing to route to and stays put.
        assertNull(splash().getViewModel().eventLiveData.getValue());
        assertEquals(R.id.splash_fragment, navController().getCurrentDestination().getId());
    }

    @Test
    public void organisationConfigAndConsentAreLoaded() throws Exception {
        signInWithRecord(consentedRecord(true));
        prefs().putString("USER_BRAND_CODE", "1000-2000-3000-4001");
        prefs().putBoolean("IS_USER_LOGGED_IN", true);
        prefs().putString("USER_EMAIL_ID", "ann@example.com");
        prefs().putBoolean("IS_USER_NON_PARTICIPANT", true);
        // With consent, hey_experts and a known code, consentState and isConsented are both true.
        // The config loaded for that code has proctoring off, and a vaccine provider list is
        // stored.
        SplashFragment splash = launchAndLoadSplash();
        assertEquals(R.id.splash_fragment, navController().getCurrentDestination().getId());
        assertEquals(Boolean.TRUE, splash.getViewModel().consentState.getValue());
        assertTrue(splash.getViewModel().isConsented);
        assertFalse(AppController.organizationCodeResp.getProctoring_enabled());
        assertTrue(prefs().getString("stored_vaccineprovider").contains("City Health Clinic"));
    }

    @Test
    public void consentNeedsTheExpertsKeyAndAKnownCode() throws Exception {
        signInWithRecord(consentedRecord(false));
        prefs().putString("USER_BRAND_CODE", "1000-2000-3000-4001");
        // demographics given and a result sent: the route goes on to the health result screen
        prefs().putBoolean("is_demographic_filled", true);
        prefs().putString("LAST_TEST_FRAGMENT_NAME", "LAST_TEST_FRAGMENT_SEND_RESULT");
        prefs().putInt("SelectedStripeTYPE", 4);
        // Without hey_experts the record still counts as consented through isConsented, but
        // consentState stays FALSE.
        SplashFragment splash = launchAndLoadSplash();
        assertTrue(splash.getViewModel().isConsented);
        assertEquals(Boolean.FALSE, splash.getViewModel().consentState.getValue());

        // The first launch loaded a config. Clearing it lets the null assertion below show that an
        // unknown code loads none, while consentState stays FALSE.
        AppController.organizationCodeResp = null;
        signInWithRecord(consentedRecord(true));
        prefs().putString("USER_BRAND_CODE", "UNKNOWN");
        splash = launchAndLoadSplash();
        assertEquals(Boolean.FALSE, splash.getViewModel().consentState.getValue());
        assertNull(AppController.organizationCodeResp);
    }

    @Test
    public void resumesAtTheHealthResultAfterASentResult() throws Exception {
        signInWithRecord(consentedRecord(true));
        prefs().putString("USER_BRAND_CODE", "1000-2000-3000-4001");
        prefs().putString("LAST_TEST_FRAGMENT_NAME", "LAST_TEST_FRAGMENT_SEND_RESULT");
        prefs().putInt("SelectedStripeTYPE", 4);
        launch();
        // Routing happens only after the record loads, so the test waits for navigation off the
        // splash.
        waitUntil(() -> navController().getCurrentDestination().getId() != R.id.splash_fragment);
        assertEquals(R.id.healthFragmentv2, navController().getCurrentDestination().getId());
        Bundle args = navController().getBackStackEntry(R.id.healthFragmentv2).getArguments();
        // The stored stripe type 4 arrives unchanged as result_index, while result comes out as 3.
        assertEquals(3, args.getInt("result"));
        assertEquals(4, args.getInt("result_index"));
    }

    @Test
    public void proctoredUserWithACompletedSessionSeesTheSessionStatus() throws Exception {
        signInWithRecord(consentedRecord(true));
        prefs().putString("USER_BRAND_CODE", "1000-2000-3000-4002");
        prefs().putBoolean("IS_USER_LOGGED_IN", true);
        prefs().putString("USER_EMAIL_ID", "ann@example.com");
        prefs().putBoolean("is_demographic_filled", true);
        prefs().putInt("current_active_pass", 1);
        launch();
        waitUntil(() -> navController().getCurrentDestination().getId() != R.id.splash_fragment);
        // Code 1000-2000-3000-4002, an active pass of 1 and filled demographics route to the
        // session status screen and set DONE_GET_STARTED.
        assertEquals(R.id.FragmentWelcomeSessionStatus, navController().getCurrentDestination().getId());
        assertTrue(prefs().getBoolean("DONE_GET_STARTED"));
    }
}
