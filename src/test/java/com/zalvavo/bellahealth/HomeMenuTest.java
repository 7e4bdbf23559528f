/*
 * Drives the welcome menu screen through its rows. It checks which rows show for a given
 * organisation and stored preferences, how sections expand, and where each row or confirmation
 * dialog leads. Each case sets preferences and the app's static organisation response first, then
 * calls openMenu, which launches a fresh activity and navigates to the menu. Settings must
 * therefore be in place before that call to take effect. Rows are read and tapped by their visible
 * text, and answer clicks a button on the latest AlertDialog and idles the main looper. The @After
 * hook resets the organisation and language so they do not leak into later tests.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bellalovesme.health.qvue.android.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.model.local.Doc;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.testque.TestStepViewModel;

import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The welcome menu: its rows, sections, and where each row leads. */
public class HomeMenuTest extends ScreenTestSupport {

    @After
    public void plainOrganisation() {
        AppController.organizationCodeResp = null;
        // The language preference survives the activity. Clearing it keeps the Spanish chosen in
        // one test from changing the text that other tests compare against.
        prefs().putString("APP_LANGUAGE", null);
    }

    private static void organisation(String json) {
        // Gson fills only the fields named in the JSON and leaves the others unset, so each test
        // states just the switches it cares about.
        AppController.organizationCodeResp = new Gson().fromJson(json, GetOrganizationCodeResp.class);
    }

    private void openMenu(Bundle args) {
        activity = launch();
        // Each call launches a new activity, so preferences and organisation set in between are
        // read afresh and earlier screens are discarded.
        open(R.id.welcomeMenuFragment, args);
    }

    private String s(int id) {
        return activity.getString(id);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuShowsTheRowsThatApply() {
        openMenu(null);
        assertEquals(Arrays.asList(s(R.string.menu_home), s(R.string.menu_messages), s(R.string.menu_faq),
                s(R.string.menu_cdc), s(R.string.menu_who_we_are), s(R.string.menu_settings), s(R.string.menu_my_account)), rows());
        assertEquals("Version 1.0 (32)", ((TextView) activity.findViewById(R.id.tvAppVersion)).getText().toString());

        // This setup has filled demographics, an organisation with the health check module off and
        // lab upload required, and tutorial arguments. With it, the step title and resume rows
        // lead the list, the upload row appears and the daily routine section is dropped.
        prefs().putBoolean("is_demographic_filled", true);
        organisation("{\"health_check_module_enabled\":false,\"require_lab_result_file_upload\":true}");
        Bundle tutorial = new Bundle();
        tutorial.putBoolean("is_from_video_tutorial", true);
        tutorial.putString("STEP_TITLE", "Swab both nostrils");
        openMenu(tutorial);
        List<String> rows = rows();
        assertEquals(Arrays.asList("Swab both nostrils", s(R.string.menu_separator), s(R.string.resume_test),
                s(R.string.menu_home), s(R.string.take_the_test)), rows.subList(0, 5));
        assertTrue(rows.contains(s(R.string.menu_upload_lab_results)));
        assertFalse(rows.contains(s(R.string.menu_daily_routine)));

        // A proctoring organisation hides the take-the-test row. Tapping the daily routine header
        // expands it, so its health check row follows directly after it.
        organisation("{\"proctoring_enabled\":true}");
        openMenu(null);
        rows = rows();
        assertFalse(rows.contains(s(R.string.take_the_test)));
        tapRow(s(R.string.menu_daily_routine));
        assertEquals(Arrays.asList(s(R.string.menu_daily_routine), s(R.string.health_check)),
                rows().subList(rows().indexOf(s(R.string.menu_daily_routine)), rows().indexOf(s(R.string.health_check)) + 1));
    }

    @Test
    public void oneSectionOpensAtATimeAndItsRowsLeadOn() {
        openMenu(null);
        // Sections are exclusive: opening who-we-are collapses settings, and a second tap on
        // who-we-are collapses it again.
        tapRow(s(R.string.menu_settings));
        assertTrue(rows().contains(s(R.string.menu_languages)));
        tapRow(s(R.string.menu_who_we_are));
        assertFalse(rows().contains(s(R.string.menu_languages)));
        assertTrue(rows().contains(s(R.string.our_mission_title)));
        tapRow(s(R.string.menu_who_we_are));
        assertFalse(rows().contains(s(R.string.our_mission_title)));

        // The section is reopened here because the previous tap left it collapsed.
        tapRow(s(R.string.menu_who_we_are));
        tapRow(s(R.string.our_mission_title));
        assertEquals(R.id.bellaMissionFragment, currentScreen());

        openMenu(null);
        tapRow(s(R.string.menu_my_account));
        tapRow(s(R.string.bh_policy_title));
        assertEquals(R.id.doc_fragment, currentScreen());
        // The document screen gets the flag saying it came from the menu, and a Doc whose remote
        // config key is the privacy policy path.
        assertTrue(currentArguments().getBoolean("is_from_welcome_menu"));
        assertEquals("bh_privacy_policy_path", ((Doc) currentArguments().getParcelable("doc")).getRcKey());

        openMenu(null);
        tapRow(s(R.string.menu_messages));
        assertEquals(R.id.chatFragment, currentScreen());
        assertEquals("default", currentArguments().getString("chat_identifier"));

        openMenu(null);
        tapRow(s(R.string.menu_cdc));
        // The cdc row leaves the app. Robolectric records the started activity instead of
        // launching it, so the next started intent is the browser view.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        // Both upload rows need filled demographics and the matching organisation switch. Each
        // opens the step screen with its own scope.
        prefs().putBoolean("is_demographic_filled", true);
        organisation("{\"require_lab_result_file_upload\":true,\"require_vaccine_card_image_capture\":true}");
        openMenu(null);
        tapRow(s(R.string.menu_upload_lab_results));
        assertEquals(R.id.step_fragment, currentScreen());
        assertEquals("upload_lab_result", currentArguments().getString("scope"));
        openMenu(null);
        tapRow(s(R.string.menu_upload_vaccine_card));
        assertEquals("upload_vaccine_card", currentArguments().getString("scope"));
    }

    @Test
    public void choosingSpanishShowsTheMenuInSpanish() {
        openMenu(null);
        tapRow(s(R.string.menu_settings));
        tapRow(s(R.string.menu_languages));
        // The second language row is chosen. The wait covers the check mark appearing after the
        // choice is applied.
        laidOut(R.id.reyLangData).getChildAt(1).performClick();
        waitUntil(() -> laidOut(R.id.reyLangData).getChildAt(1).findViewById(R.id.ivLanguageCheck)
                .getVisibility() == View.VISIBLE);
        tap(R.id.btnContinue);
        // Continue recreates the activity in the new language, so the reference is taken again
        // from the controller before back is pressed.
        activity = controller.get();
        back();
        assertEquals(R.id.welcomeMenuFragment, currentScreen());
        assertTrue(rows().containsAll(Arrays.asList("Inicio", "Mensajes", "Preguntas frecuentes", "Ajustes", "Mi cuenta")));
    }

    @Test
    public void homeAsksFirstWhileATestIsUnderWay() {
        openMenu(null);
        // With no test under way, Home goes straight to the splash without asking.
        tapRow(s(R.string.menu_home));
        assertEquals(R.id.splash_fragment, currentScreen());

        // A finished timer and a chosen strip type mark a test under way. Home now asks first, and
        // confirming resets both values before moving to the splash.
        prefs().putBoolean("TIMER_FINISHED", true);
        prefs().putInt("SelectedStripeTYPE", 3);
        openMenu(null);
        tapRow(s(R.string.menu_home));
        assertEquals(R.id.welcomeMenuFragment, currentScreen());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.splash_fragment, currentScreen());
        assertFalse(prefs().getBoolean("TIMER_FINISHED"));
        assertEquals(-1, prefs().getInt("SelectedStripeTYPE"));
    }

    @Test
    public void resumeGoesBackToWhereTheTestStopped() {
        // A running timer with the strip screen as the last test step makes the resume row return
        // to that screen.
        prefs().putString("TIMER_STATE", "RUNNING");
        prefs().putString("LAST_TEST_FRAGMENT_NAME", "LAST_TEST_FRAGMENT_STRIP");
        openMenu(null);
        tapRow(s(R.string.resume_test));
        assertEquals(R.id.stripFragment, currentScreen());

        // The back key goes into the current step of the test.
        openMenu(null);
        // The step index lives in an activity-scoped view model, so setting it decides which test
        // screen back leads to; index 1 leads to the test video.
        new ViewModelProvider(activity).get(TestStepViewModel.class).currentIndex = 1;
        back();
        assertEquals(R.id.testVideoFragment, currentScreen());
    }

    @Test
    public void takeTheTestStartsAfreshOnceTheVaccineRecordIsRead() throws Exception {
        // The empty record gives a signed-in user whose vaccine record the app reads
        // asynchronously, hence the wait for the pretest video screen.
        signInWithRecord(new java.util.HashMap<>());
        prefs().putBoolean("is_demographic_filled", true);
        prefs().putString("LAST_TEST_FRAGMENT_NAME", "LAST_TEST_FRAGMENT_STRIP");
        organisation("{\"health_check_module_enabled\":false}");
        openMenu(null);
        tapRow(s(R.string.take_the_test));
        waitUntil(() -> currentScreen() == R.id.preTestVideoFragment);
        assertTrue(currentArguments().getBoolean("is_for_pretest"));
        // Starting afresh clears the remembered last test step.
        assertNull(prefs().getString("LAST_TEST_FRAGMENT_NAME"));
    }

    @Test
    public void healthCheckOnATestDayOffersTheTestFirst() {
        prefs().putBoolean("is_demographic_filled", true);
        prefs().putBoolean("IS_DEMOGRAPHIC_SUBMITTED", true);
        openMenu(null);
        tapRow(s(R.string.menu_daily_routine));
        tapRow(s(R.string.health_check));
        assertEquals(s(R.string.alert_health_check_on_test_day),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Declining the offered test still proceeds into the health check.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(R.id.step_fragment, currentScreen());
        assertEquals("health_check", currentArguments().getString("scope"));

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so % 7 + 1 gives tomorrow with
        // wraparound: Saturday 7 gives 1, Tuesday 3 gives 4. With only tomorrow as a test day,
        // today is not one, so the health check opens without the alert.
        int tomorrow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1;
        organisation("{\"health_check_module_enabled\":true,\"test_days\":[" + tomorrow + "]}");
        openMenu(null);
        tapRow(s(R.string.menu_daily_routine));
        tapRow(s(R.string.health_check));
        assertEquals(R.id.step_fragment, currentScreen());
    }

    @Test
    public void logoutSignsOutAfterConfirming() throws Exception {
        signInWithRecord(new java.util.HashMap<>());
        prefs().putBoolean("IS_USER_LOGGED_IN", true);
        openMenu(null);
        // The text and the icon both open the same logout dialog. Declining just dismisses it.
        activity.findViewById(R.id.tvLogout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(s(R.string.alert_logout), ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
        dialog.findViewById(R.id.btnDialogNegative).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.ivLogout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming signs out of Firebase, clears the logged-in flag and returns to the splash.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(prefs().getBoolean("IS_USER_LOGGED_IN"));
        assertEquals(R.id.splash_fragment, currentScreen());
    }

    private void backIntoStep(int index) {
        openMenu(null);
        // The activity-scoped step index is set before back is pressed, since back on the menu
        // re-enters the test at that index.
        new ViewModelProvider(activity).get(TestStepViewModel.class).currentIndex = index;
        back();
    }

    @Test
    public void backIntoATimerStepAsksBeforeStartingIt() {
        // Step 3 is a timer step. The menu stays shown until the dialog is confirmed, and the
        // timer screen is then told it must start on its own.
        backIntoStep(3);
        assertEquals(R.id.welcomeMenuFragment, currentScreen());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.GeneralTimerFragment, currentScreen());
        assertTrue(currentArguments().getBoolean("had_to_auto_start_timer"));

        // The result is read only once the timer has ended.
        prefs().putBoolean("TIMER_FINISHED", true);
        // With the timer finished, step 5 goes straight to the timer screen, which is told to pop
        // back to the first step.
        backIntoStep(5);
        assertEquals(R.id.timerFragment, currentScreen());
        assertTrue(currentArguments().getBoolean("POP_UP_TO_STEP_1"));
    }

    @Test
    public void takingTheTestAgainDuringOneAsksFirst() throws Exception {
        signInWithRecord(new java.util.HashMap<>());
        prefs().putBoolean("is_demographic_filled", true);
        // A running timer and strip type 2 mean a test is under way. Confirming the alert resets
        // the strip type to -1 and moves the timer state off RUNNING before the pretest video
        // opens.
        prefs().putString("TIMER_STATE", "RUNNING");
        prefs().putInt("SelectedStripeTYPE", 2);
        organisation("{\"health_check_module_enabled\":false}");
        openMenu(null);
        tapRow(s(R.string.take_the_test));
        assertEquals(s(R.string.alert_for_going_test),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> currentScreen() == R.id.preTestVideoFragment);
        assertEquals(-1, prefs().getInt("SelectedStripeTYPE"));
        assertFalse("RUNNING".equals(prefs().getString("TIMER_STATE")));
    }
}
