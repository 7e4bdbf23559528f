/*
 * Robolectric tests of the result timer, the step timer, the step videos and the pre-test video.
 * Each opens a screen through TestFlowSupport, moves the main looper's clock with idleFor, and
 * checks the texts shown, the preferences the screens write and the TestStepViewModel's
 * currentIndex. The result timer's countdown runs in FloatingViewService, which the host only
 * records as started, so runStartedService builds and starts it by hand. Some tests set
 * AppController.organizationCodeResp to change the timer's interval or switch a screen off.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.pretestque.PreTestVideoRepresentationFragment;
import com.zalvavo.bellahealth.presentation.pretestque.PreTestViewModel;
import com.zalvavo.bellahealth.presentation.testque.TestVideoFragment;
import com.zalvavo.bellahealth.utils.FloatingViewService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Collections;

import androidx.lifecycle.ViewModelProvider;

public class TimerAndVideoTest extends TestFlowSupport {

    /**
     * Real time passes here, unlike idleFor; an interrupt fails the test.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock and runs whatever became due, without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the timer service the screen started (the host records a start, it does not run it). */
    private void runStartedService() {
        // Takes the oldest recorded service start; the screen must already have asked for the
        // timer service or started is null.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("timer_started", started.getAction());
        // startCommand(0, 1) passes flags 0 and start id 1, and the service receives the intent
        // the screen sent.
        Robolectric.buildService(FloatingViewService.class, started).create().startCommand(0, 1);
        idle();
    }

    @Test
    public void theResultTimerRunsAndGoesOnWhileTheScreenIsLeft() {
        open(R.id.timerFragment, args("CAN_GO_BACK", true));
        assertEquals("Wait for your result", text(R.id.tvTimerTitle));
        assertEquals("Step 6 of 7", text(R.id.tv_step_count));
        runStartedService();
        // One second into a ten-minute countdown the display reads 09:59, hence the "09:5" prefix.
        idleFor(1000);
        assertEquals("Reset", text(R.id.btn_start_timer));
        assertTrue(text(R.id.tv_timer), text(R.id.tv_timer).startsWith("09:5"));
        assertEquals("RUNNING", prefs().getString("TIMER_STATE"));

        // Leaving for the video screen stores TIMER_MINIMIZED, and the countdown goes on: the
        // stored endTime stays ahead of the wall clock.
        open(R.id.testVideoFragment, null);
        assertEquals("TIMER_MINIMIZED", prefs().getString("LAST_TEST_FRAGMENT_NAME"));
        idleFor(1000);
        assertTrue("the countdown goes on", prefs().getLong("endTime") > System.currentTimeMillis());
        open(R.id.timerFragment, args("CAN_GO_BACK", true));
        idleFor(1000);
        assertEquals("Reset", text(R.id.btn_start_timer));
        assertTrue(text(R.id.tv_timer).startsWith("09:5"));

        // While running, the start button reads Reset; tapping it puts the display back to 10:00
        // and the state to NOT_STARTED.
        click(R.id.btn_start_timer);
        assertEquals("Start timer", text(R.id.btn_start_timer));
        assertEquals("10:00", text(R.id.tv_timer));
        idleFor(1000);
        assertEquals("the reset stops the countdown", "NOT_STARTED", prefs().getString("TIMER_STATE"));
    }

    @Test
    public void afterTheWaitTheStripOrTheResultOpens() throws Exception {
        // A response with a short TimersIntervals value shortens the result wait so it can end
        // within the test.
        AppController.organizationCodeResp = new GetOrganizationCodeResp(false, null, null, null, null, null, null,
                new GetOrganizationCodeResp.TimersIntervals(1));
        open(R.id.timerFragment, args("CAN_GO_BACK", true));
        runStartedService();
        // Real sleep lets the wall clock pass the stored end before the looper runs the finishing
        // tick.
        Thread.sleep(1100);
        idleFor(1000);
        assertTrue(prefs().getBoolean("TIMER_FINISHED"));
        assertEquals("00:00", text(R.id.tv_timer));
        assertEquals("Time is up", text(R.id.tvTimerContentDesc));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnGoToStrip).getVisibility());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The finish posts a notification under this id, in addition to changing the screen.
        assertNotNull(shadowOf(notifications).getNotification(2001));

        click(R.id.btnGoToStrip);
        // Without a "yes" to waited_before_test the strip button first asks in a dialog; only the
        // positive answer goes on to the strip.
        assertEquals("not said to have waited: asked first", R.id.timerFragment, destination());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.stripFragment, destination());

        navController().popBackStack();
        idle();
        // Recording waited_before_test as "yes" in the PreTestViewModel removes the question, so
        // the same button now goes straight to the strip.
        new ViewModelProvider(activity).get(PreTestViewModel.class)
                .setResults(Collections.emptyMap(), Collections.singletonMap("waited_before_test", "yes"));
        click(R.id.btnGoToStrip);
        assertEquals(R.id.stripFragment, destination());

        navController().popBackStack();
        idle();
        click(R.id.btnGoToReadResult);
        assertEquals(R.id.readResultFragment, destination());
        // Reading the result also moves the step flow to its how-to-read step.
        assertEquals("how_to_read_result_screen", testSteps().getCurrentStepType());
    }

    @Test
    public void theStepTimerCountsDownThenGoesOn() {
        // Index 3 is the fourth step, so the counter reads "Step 4 of 7" (index plus one).
        testSteps().currentIndex = 3;
        open(R.id.GeneralTimerFragment, null);
        assertEquals("Let the sample soak", text(R.id.tvTimerTitle));
        assertEquals("Step 4 of 7", text(R.id.tv_step_count));
        idleFor(10_000);
        // ten seconds gone; the tick may land just before the 50th second
        assertTrue(text(R.id.tv_timer), text(R.id.tv_timer).matches("00:(50|49)"));
        // Another 51 seconds brings the total to 61, past the one-minute timer.
        idleFor(51_000);
        assertEquals("00:00", text(R.id.tv_timer));
        // read before the video screen opens: its clip ends as soon as it is ready here and moves the test on
        activity.findViewById(R.id.btnContinue).performClick();
        // The index moves on inside the click itself; only the following idle() lets the
        // navigation to the video run.
        assertEquals(4, testSteps().currentIndex);
        idle();
        assertEquals(R.id.testVideoFragment, destination());
    }

    @Test
    public void theStepTimerNotStartedAsksBeforeLeaving() {
        testSteps().currentIndex = 3;
        // With had_to_auto_start_timer false the timer stays unstarted at 00:00 and its question
        // button is disabled.
        open(R.id.GeneralTimerFragment, args("had_to_auto_start_timer", false));
        assertEquals("00:00", text(R.id.tv_timer));
        assertFalse(activity.findViewById(R.id.btn_timer_question).isEnabled());
        // Going back from an unstarted timer asks first; the positive answer returns to the
        // previous step's video.
        activity.onBackPressed();
        idle();
        assertEquals(activity.getString(R.string.msg_timer_go_back),
                ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.testVideoFragment, destination());
        assertEquals("back to the step's video", "Swab your nose", text(R.id.appCompatTextView));
    }

    private TestVideoFragment video() {
        return (TestVideoFragment) screen();
    }

    /** Here the clips end as soon as they are ready (the host has no audio decoder), so each step goes on by itself. */
    @Test
    public void theStepVideoPlaysItsClipAndGoesOnAtItsEnd() {
        // Starting at index 1, the loop gives the clips up to 100 rounds of 500 ms looper time
        // plus 50 ms real time until a dialog appears. The clips of steps 1 and 2 end on their
        // own, leaving the index at 3 when the timer step's question shows.
        testSteps().currentIndex = 1;
        open(R.id.testVideoFragment, null);
        for (int i = 0; i < 100 && dialog() == null; i++) {
            idleFor(500);
            sleep(50);
        }
        assertEquals("two clips played to their end, then the timer step asks first", 3, testSteps().currentIndex);
        assertEquals(activity.getString(R.string.msg_start_one_minute_timer),
                ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("Swab your nose", text(R.id.appCompatTextView));
        assertEquals("Step 3 of 7", text(R.id.textView));
        // The player still holds the clip of the step on screen while the question is up.
        assertTrue(video().player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/videos/files/step2.wav"));

        answer(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling puts the index back to 2, the video step that is still shown.
        assertEquals("cancel stays on the video", 2, testSteps().currentIndex);
        activity.findViewById(R.id.button2).performClick();
        assertEquals("Swirl the swab five times in each nostril.", text(R.id.tvQue));
        // After half a second of looper time the caption changes to the one for the clip's
        // position.
        idleFor(500);
        assertEquals("the caption of the clip's position", "Swirl the swab against the inside of your nostril.", text(R.id.tvQue));
        click(R.id.btnMsgBella);
        assertEquals(R.id.chatFragment, destination());
        // The chat opens with an identifier that names the current step.
        assertEquals("testingStep3", destinationArgs().getString("chat_identifier"));
    }

    @Test
    public void thePreTestVideoStartsAFreshTestAndLeadsToItsQuestions() {
        // A stale minimized marker and index are seeded first, so the fresh start shows as index
        // and SelectedStripeTYPE at -1 and the marker removed.
        prefs().putString("LAST_TEST_FRAGMENT_NAME", "TIMER_MINIMIZED");
        testSteps().currentIndex = 3;
        open(R.id.preTestVideoFragment, args("is_for_pretest", false));
        assertEquals(-1, testSteps().currentIndex);
        assertEquals(-1, prefs().getInt("SelectedStripeTYPE"));
        assertFalse(prefs().contains("LAST_TEST_FRAGMENT_NAME"));
        PreTestVideoRepresentationFragment screen = (PreTestVideoRepresentationFragment) screen();
        // The player and its media item appear asynchronously, hence the wait.
        waitUntil(() -> screen.player != null && screen.player.getCurrentMediaItem() != null);
        assertTrue(screen.player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/videos/files/pretest.wav"));

        click(R.id.btnPreTestContinue);
        assertEquals(R.id.step_fragment, destination());
        // With is_for_pretest false the continue button opens the step flow in the pretest scope.
        assertEquals("pretest", destinationArgs().getString("scope"));

        open(R.id.preTestVideoFragment, args("is_for_pretest", true));
        click(R.id.btnPreTestContinue);
        // With is_for_pretest true it opens the health_check scope instead.
        assertEquals("the pretest's health check first", "health_check", destinationArgs().getString("scope"));

        open(R.id.preTestVideoFragment, null);
        // Backing out of the video leaves the screen and stores an empty LAST_TEST_FRAGMENT_NAME
        // rather than removing the key.
        activity.onBackPressed();
        idle();
        assertFalse(destination() == R.id.preTestVideoFragment);
        assertEquals("", prefs().getString("LAST_TEST_FRAGMENT_NAME"));

        // With this organization response the pre-test video screen returns at once to the step
        // screen it was opened from.
        AppController.organizationCodeResp = new GetOrganizationCodeResp(false, null, null, null, null, null, false, null);
        open(R.id.step_fragment, args("scope", "your_routine", "VACCINEFLOW_SKIPPED", true));
        open(R.id.preTestVideoFragment, null);
        assertEquals("switched off: back at once", R.id.step_fragment, destination());
    }
}
