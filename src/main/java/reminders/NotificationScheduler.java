/*
 * Turns a day tag and a twelve-hour time into a repeating WorkManager job that runs
 * DailyReminderWorker every seven days. The first run comes after the delay that delayUntilNext
 * works out.
 */
package reminders;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Schedules the weekly reminder of one weekday: one unique work per day, "daily_notification_mon" … "_sun". */
public final class NotificationScheduler {
    private static final List<String> DAYS = Arrays.asList("sunday", "monday", "tuesday", "wednesday", "thursday",
            "friday", "saturday");

    private NotificationScheduler() {
    }

    /** dayTag: "monday" … "sunday"; hour12 and minute as typed; meridian "AM" or "PM". */
    public static void schedule(Context context, String dayTag, int hour12, int minute, String meridian) {
        long delay = delayUntilNext(Calendar.getInstance(), dayTag, hour12, minute, meridian);
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(DailyReminderWorker.class, 7, TimeUnit.DAYS)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .build();
        // REPLACE under a per-day name means rescheduling a day swaps out that day's old job,
        // while other days keep theirs.
        WorkManager.getInstance(context.getApplicationContext()).enqueueUniquePeriodicWork(
                "daily_notification_" + dayTag.substring(0, 3), ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    /** Milliseconds from now to the next such weekday at that time (a week ahead when that moment is now or past). */
    static long delayUntilNext(Calendar now, String dayTag, int hour12, int minute, String meridian) {
        // 12 % 12 is 0, so 12 AM gives hour 0 and 12 PM gives hour 12; 9 PM gives 21.
        int hour24 = hour12 % 12 + ("PM".equals(meridian) ? 12 : 0);
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, hour24);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        int day = DAYS.indexOf(dayTag.toLowerCase(Locale.ROOT)) + Calendar.SUNDAY;
        // Moves forward 0 to 6 days to the wanted weekday. On a Wednesday (4), asking for Monday
        // (index 1 plus SUNDAY, so 2) gives (2 - 4 + 7) % 7 = 5.
        next.add(Calendar.DAY_OF_YEAR, (day - now.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        // Covers the same weekday with the time already reached: on a Monday at 22:00, asking for
        // Monday 9 PM moves to the next Monday.
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_YEAR, 7);
        }
        return next.getTimeInMillis() - now.getTimeInMillis();
    }
}
