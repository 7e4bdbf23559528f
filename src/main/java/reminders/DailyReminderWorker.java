/*
 * Runs as a WorkManager job that posts one notification each time it runs, then reports success
 * unconditionally, so it is not retried. The title is the app name and the text is the reminder
 * string; tapping the notification dismisses it.
 */
package reminders;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bellalovesme.health.qvue.android.R;

/** Posts the daily reminder notification. */
public final class DailyReminderWorker extends Worker {
    static final String CHANNEL_ID = "daily_reminder";
    static final int NOTIFICATION_ID = 4101;

    public DailyReminderWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Notification channels exist only from Android 8.0 on, and creating a channel whose id
        // already exists makes no duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.daily_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // The fixed id makes each reminder replace the previous one instead of stacking.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID,
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_logo)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.daily_reminder_text))
                        .setAutoCancel(true)
                        .build());
        return Result.success();
    }
}
