/*
 * Drives the test-taking path from app start to the result strip. startApp signs in a consented
 * user of an organisation code and starts the app. takeTheTestAgain walks the health check and
 * pretest answers to the kit scan. scan feeds a kit code through the scanner activity for result,
 * and the step videos then play until a timer dialog asks. The helpers share the activity field,
 * the current navigation destination and the latest dialog, so each relies on the one before it
 * having idled the main loop. Static AppController flags are cleared after each test so one
 * organisation or running timer does not carry into the next.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.google.gson.JsonObject;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.timekit.TimekitBookingFragment;
import com.zalvavo.bellahealth.presentation.videocall.WaitingRoomFragment;
import com.zalvavo.bellahealth.utils.FloatingViewService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import scanner.QrScannerActivity;

/** Taking the test from the home screen: the kit scan, the step videos and timers, the result timer, the photo, the strip. */
public class TakingTheTestTest extends TestFlowSupport {

    @After
    public void plainOrganisation() {
        AppController.organizationCodeResp = null;
        AppController.isTimerStarted = false;
    }

    /**
     * Moves the main looper's clock forward by the given time and runs whatever falls due, so the
     * one-minute and result timers finish without waiting in real time.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A signed-in, consented user of the organisation [code]: the app starts and the splash routes on. */
    private void startApp(String code) throws Exception {
        Map<String, Object> consent = new HashMap<>();
        consent.put("privacy", "2026-12-01");
        consent.put("terms_of_use", "2026-12-01");
        Map<String, Object> record = new HashMap<>();
        record.put("is_consented", consent);
        record.put("hey_experts", true);
        signInWithRecord(record);
        storeSignedUpUser(code);
        start();
    }

    /**
     * Before each answer it waits until the step screen shows a list with rows, because every
     * question loads only after the previous Next. A missing option makes tap fail rather than
     * skip.
     */
    private void answerFlow(String... options) {
        for (String option : options) {
            waitUntil(() -> destination() == R.id.step_fragment && rows() != null
                    && rows().getAdapter() != null && rows().getAdapter().getItemCount() > 0);
            tap(option);
            next();
        }
    }

    /** From the home screen's Take the test: the pre-test video, the health check and the pretest, to the first step. */
    private void takeTheTest() throws Exception {
        startApp("1000-2000-3000-4001");
        takeTheTestAgain();
    }

    private void takeTheTestAgain() {
        assertEquals(R.id.welcomeAssessmentFragment, destination());
        click(R.id.btn_welcome_health_check);
        assertEquals(R.id.preTestVideoFragment, destination());
        click(R.id.btnPreTestContinue);
        // The first four answers go through the health check and the next four through the
        // pretest. The pretest ones end with the app on the kit scan screen.
        answerFlow("None of the above", "No", "No", "No");
        answerFlow("Yes", "Swab", "My box has no code", "No");
    }

    /** Scans [kit] with the scanner (the code is typed into its stand-in). */
    private void scan(String kit) {
        scanWhileTheCheckRuns(kit);
        idle();
    }

    /** Scans [kit]; the kit's check is left running (its answer comes on a later turn of the main loop). */
    private void scanWhileTheCheckRuns(String kit) {
        // Takes the intent the scan button started for a result and runs QrScannerActivity with
        // it. It types the kit into the input, presses button1, destroys the scanner, and passes
        // its result code and intent back to the activity. The main loop is not idled, so the
        // kit's check is still pending on return.
        click(R.id.btnScanQr);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<QrScannerActivity> scannerController = Robolectric.buildActivity(QrScannerActivity.class, request).setup();
        QrScannerActivity scanner = scannerController.get();
        ((EditText) scanner.findViewById(android.R.id.input)).setText(kit);
        scanner.findViewById(android.R.id.button1).performClick();
        scannerController.pause().stop().destroy();
        shadowOf(activity).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /**
     * Reads the message view of the most recently shown dialog. It throws if no dialog has been
     * shown.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The step videos play (a clip ends as soon as it is ready here) until a timer step asks first. */
    private void watchUntilATimerAsks() {
        // Each pass moves the virtual clock half a second and sleeps 50 ms of real time for
        // background work. A hundred passes cap the wait at 50 virtual seconds and about 5 real
        // seconds, and the loop stops as soon as any dialog appears.
        for (int i = 0; i < 100 && dialog() == null; i++) {
            idleFor(500);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Scans a new kit, watches the first videos and confirms the one-minute timer. */
    private void toTheStepTimer() {
        // A random eight-character suffix gives a kit that has not been scanned before, so it is
        // not refused as already used.
        scan("KIT" + UUID.randomUUID().toString().substring(0, 8));
        watchUntilATimerAsks();
        assertEquals(activity.getString(R.string.msg_start_one_minute_timer), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.GeneralTimerFragment, destination());
        assertEquals("Let the sample soak", text(R.id.tvTimerTitle));
        assertEquals("Step 4 of 7", text(R.id.tv_step_count));
    }

    @Test
    public void theTestGoesFromTheScanThroughItsStepsAndTimersToThePhotoAndTheStrip() throws Exception {
        takeTheTest();
        assertEquals(R.id.FragmentScanQr, destination());
        assertEquals("Scan your test kit", text(R.id.tvTitle));
        toTheStepTimer();
        // 61 seconds carries the one-minute timer past its end, so the clock reads 00:00.
        idleFor(61_000);
        assertEquals("00:00", text(R.id.tv_timer));
        click(R.id.btnContinue);
        watchUntilATimerAsks();
        assertEquals(activity.getString(R.string.msg_start_ten_minute_timer), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.timerFragment, destination());
        assertEquals("Step 6 of 7", text(R.id.tv_step_count));
        // The result timer starts FloatingViewService. Building that service from the started
        // intent and sending it a start command is what stores RUNNING as FINAL_TIMER_STATE.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(FloatingViewService.class, started).create().startCommand(0, 1);
        assertEquals("RUNNING", prefs().getString("FINAL_TIMER_STATE"));

        // Back in the app while the result timer runs: the photo of the result, then the strip.
        end();
        // A fresh launch while the result timer is running comes back to the photo screen instead
        // of the home screen.
        activity = launch();
        waitUntil(() -> destination() == R.id.FragmentTakePicture);
        toolbarItem(R.id.menuMore);
        assertEquals(R.id.welcomeMenuFragment, destination());
        toolbarItem(R.id.menuCloseWhiteAlways);
        assertEquals("the menu's close icon returns to the photo", R.id.FragmentTakePicture, destination());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.btnTakePicture);
        // The capture gets 100 ms of virtual time to finish before Submit, which leads to the
        // strip screen.
        click(R.id.ivCapture);
        idleFor(100);
        click(R.id.tvSubmit);
        waitUntil(() -> destination() == R.id.stripFragment);
        RecyclerView strips = activity.findViewById(R.id.rvStrip);
        // Measures and lays out the strip list so its rows exist. Clicking the third row, at index
        // 2, stores 3 as SelectedStripeTYPE.
        strips.measure(1000, 2000);
        strips.layout(0, 0, 1000, 2000);
        strips.getChildAt(2).performClick();
        assertEquals(3, prefs().getInt("SelectedStripeTYPE"));
    }

    /**
     * Waits for the refusal dialog, checks its used-cartridge message, and confirms it; the scan
     * screen stays current for another try.
     */
    private void refused() {
        waitUntil(() -> dialog() != null);
        assertEquals(activity.getString(R.string.test_cartridge_has_been_used), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.FragmentScanQr, destination());
    }

    /** Taps the toolbar's item [id]: more opens the menu, the close icon closes it. */
    private void toolbarItem(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void theMenusBackKeyReturnsToTheKitScan() throws Exception {
        takeTheTest();
        toolbarItem(R.id.menuMore);
        assertEquals(R.id.welcomeMenuFragment, destination());
        // Back from the menu opened on the scan screen returns to the scan, not to the pretest
        // behind it.
        activity.onBackPressed();
        idle();
        assertEquals(R.id.FragmentScanQr, destination());
    }

    @Test
    public void theScanCannotBeLeftOutAndAMalformedOrUsedKitIsRefused() throws Exception {
        takeTheTest();
        // Back cannot leave the scan screen: it stays current and the step index of the test steps
        // goes back to 0.
        activity.onBackPressed();
        idle();
        assertEquals("leaving the scanner starts the steps again, at the scan", R.id.FragmentScanQr, destination());
        assertEquals(0, testSteps().currentIndex);
        // A malformed code gets the same used-cartridge refusal as a reused kit.
        scan("no!");
        refused();
        String kit = "KIT" + UUID.randomUUID().toString().substring(0, 8);
        scan(kit);
        waitUntil(() -> destination() == R.id.testVideoFragment);

        // The next test, with the same kit.
        end();
        start();
        takeTheTestAgain();
        scan(kit);
        refused();
    }

    @Test
    public void aKitCheckRunningWhenTheScreenTurnsShowsItsProgressOnTheTurnedScreen() throws Exception {
        takeTheTest();
        // The kit check shows a progress dialog. After recreation the old dialog is closed and the
        // newest dialog's base context is the new activity, and the check still ends on the test
        // video.
        scanWhileTheCheckRuns("KIT" + UUID.randomUUID().toString().substring(0, 8));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        controller.recreate();
        activity = controller.get();
        assertFalse("the turned screen let go of the old window's progress", progress.isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertSame(activity, ((ContextWrapper) shown.getContext()).getBaseContext());
        waitUntil(() -> destination() == R.id.testVideoFragment);
    }

    /**
     * Lays the menu out 5000 tall so every row is created, then clicks the first view whose text
     * matches the title. A title with no match throws on get(0).
     */
    private void tapRow(String title) {
        RecyclerView menu = activity.findViewById(R.id.rvWelcomeMenu);
        menu.measure(1000, 5000);
        menu.layout(0, 0, 1000, 5000);
        ArrayList<View> rows = new ArrayList<>();
        menu.findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        idle();
    }

    @Test
    public void theStepTimersMenuShowsTheStepAndResumeGoesBackToIt() throws Exception {
        takeTheTest();
        toTheStepTimer();
        toolbarItem(R.id.menuMore);
        // Opening the menu during the step timer first asks for confirmation with the go-back
        // message. The menu is then headed by the current step's title.
        assertEquals(activity.getString(R.string.msg_timer_go_back), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.welcomeMenuFragment, destination());
        ArrayList<View> title = new ArrayList<>();
        activity.findViewById(R.id.rvWelcomeMenu).findViewsWithText(title, "Let the sample soak", View.FIND_VIEWS_WITH_TEXT);
        assertFalse("the step's title heads the menu", title.isEmpty());

        // Resume asks for the one-minute timer again, and confirming returns to the same step's
        // timer.
        tapRow(activity.getString(R.string.resume_test));
        assertEquals(activity.getString(R.string.msg_start_one_minute_timer), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.GeneralTimerFragment, destination());
        assertEquals("Let the sample soak", text(R.id.tvTimerTitle));
    }

    @Test
    public void aProctoredUserBooksOnThePageJoinsTheVisitFromTheWaitingRoomAndSeesItsEnd() throws Exception {
        // This organisation code routes the user to scheduling instead of the home screen. The
        // slot is booked on the page, after which the customer link is taken from the stored
        // booking response.
        startApp("1000-2000-3000-4002");
        assertEquals(R.id.schedulingFragment, destination());
        click(R.id.btnScheduleTest);
        String[] slot = BookingTestSupport.freeSlot();
        ((TimekitBookingFragment) screen()).bookSlot(slot[0], slot[1], "Ann", "Lee");
        waitUntil(() -> destination() == R.id.schedulingFragment);
        String link = AppController.bookingSuccessResponse.getData().getAttributes().getCustomer().getLink();
        // Adds a front camera and grants permissions so that the waiting room's device settings
        // have a camera to choose.
        VideoVisitTest.addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        VideoVisitTest.grantAll();
        click(R.id.btn_join_session);
        answerFlow("Yes", "Swab", "My box has no code", "No");
        assertEquals(R.id.WaitingRoomFragment, destination());

        WaitingRoomFragment room = (WaitingRoomFragment) screen();
        String meetingId = room.meetingId;
        // The customer link ends with the waiting room's meeting id, which ties the booking to the
        // visit being joined.
        assertTrue(link, link.endsWith("/" + meetingId));
        // Saves the device settings, presses the mic button, and joins. The meeting service then
        // records this attendee with those choices, which is why muted is expected to be true.
        room.deviceManagementFragment.requireView().findViewById(R.id.saveButton).performClick();
        VideoVisitTest.binding(room).controlLayout.micButton.performClick();
        VideoVisitTest.binding(room).joinButton.performClick();
        // Joining finishes off the main thread, so the test polls the meeting's attendees until
        // exactly one is present. Any request failure becomes an assertion error.
        waitUntil(() -> {
            try {
                return VideoVisitTest.http("meetings/" + meetingId, null).getAsJsonArray("attendees").size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JsonObject me = VideoVisitTest.http("meetings/" + meetingId, null).getAsJsonArray("attendees").get(0).getAsJsonObject();
        assertEquals("Front camera 1", me.get("camera").getAsString());
        assertEquals("Built-in speaker", me.get("audioDevice").getAsString());
        assertTrue(me.get("muted").getAsBoolean());
        assertFalse(me.get("videoOff").getAsBoolean());

        // Ending the meeting through its end endpoint, with an empty JSON body, moves the app to
        // the result screen showing the ended status.
        VideoVisitTest.http("meetings/" + meetingId + "/end", new JsonObject());
        waitUntil(() -> destination() == R.id.meetingResultFragment);
        idle();
        assertEquals("Session ended!", text(R.id.tvStatus));
        // the phone button leaves the visit, back to the test flow that opened it, not to the waiting room
        click(R.id.controlPhone);
        assertEquals(R.id.step_fragment, destination());
    }
}
