/*
 * Tests the reminder settings screen end to end: typing a time, choosing AM or PM and the days,
 * confirming, and clearing. Each test reads back the values saved in prefs() and queries
 * WorkManager for unique work named daily_notification_ plus a three-letter day key. It then
 * checks that work's state and compares the initial delay in its work spec with a delay recomputed
 * here. The @Before step clears WorkManager's process-wide instance, so each test's app builds its
 * own and sees no work left over from another test. The helpers idle after every input, so
 * listeners, focus changes and navigation have finished before anything is asserted.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.presentation.main.MainActivity;

import org.junit.Before;
import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

public class RemindersTest extends AppTestSupport {

    /** WorkManager is one per process: forget the previous test's, so this test's app starts its own on first use. */
    @Before
    public void forgetWorkManager() throws Exception {
        // Both the delegate and the stored default must be cleared; with only the delegate
        // cleared, getInstance could still return the instance built for the previous test's
        // application.
        WorkManagerImpl.setDelegate(null);
        // sDefaultInstance is a private static field, so it is reached by reflection and set with
        // a null target object.
        java.lang.reflect.Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private MainActivity openReminders() {
        MainActivity activity = launch();
        navController().navigate(R.id.myNotificationsFragment);
        idle();
        return activity;
    }

    /**
     * The views are clicked in the given order with a single idle at the end, so no state between
     * two of the clicks is ever asserted.
     */
    private static void click(MainActivity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        idle();
    }

    /**
     * setText fires the field's text listeners, which can clamp the value or move focus; the idle
     * lets those effects settle.
     */
    private static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * get() blocks until the query finishes. A day that was never scheduled gives an empty list,
     * and callers that do get(0) on it would throw.
     */
    private static List<WorkInfo> works(MainActivity activity, String day) throws Exception {
        return WorkManager.getInstance(activity).getWorkInfosForUniqueWork("daily_notification_" + day).get();
    }

    /** The delay WorkManager keeps for the day's reminder, in milliseconds. */
    private static long initialDelay(MainActivity activity, String day) throws Exception {
        // Only the first work for the day is used; its id links the public WorkInfo to the stored
        // work spec, whose initialDelay is in milliseconds.
        String id = works(activity, day).get(0).getId().toString();
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl
                .getInstance(activity).getWorkDatabase().workSpecDao().getWorkSpec(id).initialDelay).get();
    }

    /**
     * Gives the expected delay to the next occurrence of day at hour:minute, counting today if
     * that time is still ahead. Example: on a Monday at 22:00, asking for Monday 21:30 gives
     * today's 21:30, which is not after now, so one week is added.
     */
    private static long millisUntil(DayOfWeek day, int hour, int minute) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime next = now.with(TemporalAdjusters.nextOrSame(day)).withHour(hour).withMinute(minute)
                .withSecond(0).withNano(0);
        // An exactly equal time also moves to next week, because only a strictly later time
        // counts.
        if (!next.isAfter(now)) {
            next = next.plusWeeks(1);
        }
        // The result is measured against currentTimeMillis rather than now, which are a few
        // milliseconds apart; the one-minute tolerance used by the callers absorbs that gap.
        return next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() - System.currentTimeMillis();
    }

    @Test
    public void confirmSavesTheReminderAndSchedulesEachChosenDay() throws Exception {
        MainActivity activity = openReminders();
        // With nothing saved yet, the Clear button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btnClear).getVisibility());
        type(activity, R.id.tvHours, "9");
        type(activity, R.id.tvMinutes, "30");
        // 9:30 with PM means 21:30, which is why Monday's delay is checked against
        // millisUntil(MONDAY, 21, 30).
        click(activity, R.id.tvPM, R.id.tvMonday, R.id.tvWednesday);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNotificationConfirm).getVisibility());
        click(activity, R.id.btnNotificationConfirm);

        // Time, meridian and days are saved under separate keys, and the days are saved as a JSON
        // array of lower-case day names.
        assertEquals("9:30", prefs().getString("NOTIFICATION_TIME"));
        assertEquals("PM", prefs().getString("NOTIFICATION_MERIDIAN"));
        assertEquals("[\"monday\",\"wednesday\"]", prefs().getString("NOTIFICATION_DAYS"));
        assertEquals(R.id.FragmentGeneralSuccess, navController().getCurrentDestination().getId());
        assertEquals("NOTIFICATION_SET",
                navController().getCurrentBackStackEntry().getArguments().getString("success_flow_enum"));
        // Work names use three-letter day keys; a day that was not chosen, such as Tuesday, has no
        // work at all.
        assertEquals(WorkInfo.State.ENQUEUED, works(activity, "mon").get(0).getState());
        assertEquals(WorkInfo.State.ENQUEUED, works(activity, "wed").get(0).getState());
        assertTrue(works(activity, "tue").isEmpty());
        // The stored delay must match the recomputed one to within a minute.
        assertTrue(Math.abs(initialDelay(activity, "mon") - millisUntil(DayOfWeek.MONDAY, 21, 30)) < 60_000);
    }

    @Test
    public void typedTimeIsKeptInRangeAndConfirmNeedsEveryPart() throws Exception {
        MainActivity activity = openReminders();
        // An hour above 12 is clamped to 12, and focus then moves on to the minutes field.
        type(activity, R.id.tvHours, "15");
        assertEquals("12", text(activity, R.id.tvHours));
        assertTrue(activity.findViewById(R.id.tvMinutes).isFocused());
        // Minutes above 59 are clamped to 59.
        type(activity, R.id.tvMinutes, "75");
        assertEquals("59", text(activity, R.id.tvMinutes));
        click(activity, R.id.tvFriday);
        // A time and a day are set but no meridian has been chosen yet, so confirm stays hidden;
        // choosing AM completes every part.
        assertEquals(View.GONE, activity.findViewById(R.id.btnNotificationConfirm).getVisibility());
        click(activity, R.id.tvAM);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNotificationConfirm).getVisibility());
        // whiteShadow becomes visible together with the confirm button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.whiteShadow).getVisibility());
        // Tapping a chosen day again unselects it, and with no day left, confirm hides.
        click(activity, R.id.tvFriday);
        assertFalse(activity.findViewById(R.id.tvFriday).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.btnNotificationConfirm).getVisibility());
        // With the minutes emptied, choosing Friday again still leaves confirm hidden, so every
        // part is needed.
        type(activity, R.id.tvMinutes, "");
        click(activity, R.id.tvFriday);
        assertEquals(View.GONE, activity.findViewById(R.id.btnNotificationConfirm).getVisibility());

        // 12 AM is midnight.
        type(activity, R.id.tvMinutes, "0");
        // The hour is still clamped at 12 and the minutes are now 0, with AM and Friday chosen, so
        // Friday's work must be timed for 00:00.
        click(activity, R.id.btnNotificationConfirm);
        assertTrue(Math.abs(initialDelay(activity, "fri") - millisUntil(DayOfWeek.FRIDAY, 0, 0)) < 60_000);
    }

    @Test
    public void savedReminderIsShownAgainAndClearCancelsEveryDay() throws Exception {
        MainActivity activity = openReminders();
        type(activity, R.id.tvHours, "7");
        type(activity, R.id.tvMinutes, "5");
        click(activity, R.id.tvAM, R.id.tvSaturday, R.id.tvSunday, R.id.btnNotificationConfirm);

        // Opening the screen again rebuilds it from the saved prefs: the time fields, the meridian
        // and the selected days.
        navController().navigate(R.id.myNotificationsFragment);
        idle();
        assertEquals("7", text(activity, R.id.tvHours));
        assertEquals("5", text(activity, R.id.tvMinutes));
        assertTrue(activity.findViewById(R.id.tvAM).isSelected());
        assertTrue(activity.findViewById(R.id.tvSaturday).isSelected());
        assertFalse(activity.findViewById(R.id.tvMonday).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnClear).getVisibility());
        // Sunday taken off: only Saturday is scheduled again, Sunday's work stays until Clear.
        click(activity, R.id.tvSunday, R.id.btnNotificationConfirm);
        assertEquals("[\"saturday\"]", prefs().getString("NOTIFICATION_DAYS"));
        // Confirming schedules only the chosen days and leaves in place the work for a day just
        // taken off.
        assertEquals(WorkInfo.State.ENQUEUED, works(activity, "sun").get(0).getState());

        navController().navigate(R.id.myNotificationsFragment);
        idle();
        click(activity, R.id.btnClear);
        // Clear removes all three saved keys.
        assertNull(prefs().getString("NOTIFICATION_TIME"));
        assertNull(prefs().getString("NOTIFICATION_MERIDIAN"));
        assertNull(prefs().getString("NOTIFICATION_DAYS"));
        // Cancellation finishes asynchronously, so the test polls until both Saturday's and
        // Sunday's work read CANCELLED; a failed query becomes an assertion failure instead of
        // another retry.
        waitUntil(() -> {
            try {
                return works(activity, "sat").get(0).getState() == WorkInfo.State.CANCELLED
                        && works(activity, "sun").get(0).getState() == WorkInfo.State.CANCELLED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Clearing ends on the success screen with the cleared flow value, just as confirming ends
        // with NOTIFICATION_SET.
        assertEquals("NOTIFICATION_CLEARED",
                navController().getCurrentBackStackEntry().getArguments().getString("success_flow_enum"));

        // Back on the cleared screen no day shows chosen, so a time alone offers no confirm.
        activity.onBackPressed();
        idle();
        assertFalse(activity.findViewById(R.id.tvSaturday).isSelected());
        type(activity, R.id.tvHours, "8");
        type(activity, R.id.tvMinutes, "0");
        click(activity, R.id.tvAM);
        assertEquals(View.GONE, activity.findViewById(R.id.btnNotificationConfirm).getVisibility());
    }

}
