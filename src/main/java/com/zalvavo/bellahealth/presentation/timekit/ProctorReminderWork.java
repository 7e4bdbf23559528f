package com.zalvavo.bellahealth.presentation.timekit;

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

/** Reminds the user of a booked proctored session: one notification with the work's title and text. */
public final class ProctorReminderWork extends Worker {
    private static final String CHANNEL_ID = "proctor_session_reminder";

    public ProctorReminderWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        String title = getInputData().getString("proct_title");
        String text = getInputData().getString("proct_desc");
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.ttl_proct_session), NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(getId().hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .build());
        return Result.success();
    }
}
