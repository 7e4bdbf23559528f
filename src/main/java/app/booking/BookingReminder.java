/*
 * Schedules a one-time WorkManager reminder fifteen minutes before a booked session starts.
 * scheduleReminder parses the booking's start text, derives a trigger time and a tag from the
 * booking id, and builds a title and description as input data for ProctorReminderWork. It then
 * enqueues the request as unique work named by that tag, so calling it again for the same booking
 * replaces the earlier reminder rather than adding a second one.
 */
package app.booking;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;
import com.zalvavo.bellahealth.model.remote.timekit.User;
import com.zalvavo.bellahealth.presentation.timekit.ProctorReminderWork;

import ml.DateFormatter;

import timber.log.Timber;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public final class BookingReminder {
    @SuppressLint("BinaryOperationInTimber")
    public static void scheduleReminder(BookingSuccessResponse bookingResponse, Context context) {
        // Only context is required; bookingResponse may be null, and then String.valueOf turns the
        // missing start into the text "null". The rest of the method runs only if parse still
        // yields a date.
        Intrinsics.checkNotNullParameter(context, "context");
        DateFormatter dateFormatter = DateFormatter.INSTANCE;
        Date bookingDate = dateFormatter.parse(String.valueOf(bookingResponse != null && bookingResponse.getData() != null ? bookingResponse.getData().getStart() : null), "yyyy-MM-dd'T'HH:mm:ssZ");
        if (bookingDate != null) {
            Calendar triggerTime = Calendar.getInstance();
            triggerTime.setTime(bookingDate);
            // For a start of 10:00 the trigger is 9:45, so if the clock reads 9:30 the delay set
            // below is 900000 ms.
            triggerTime.add(Calendar.MINUTE, -15);// remove 15 min from trigger time
            String tempTag;
            if (bookingResponse != null && bookingResponse.getData() != null) {
                tempTag = bookingResponse.getData().getId();
            } else {
                tempTag = null;
            }
            // With no booking id the tag is a random UUID, so a later call can never replace that
            // reminder, because it gets a different tag.
            if (tempTag == null) {
                tempTag = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(tempTag, "randomUUID().toString()");
            }
            final String tag = tempTag;
            Timber.d("Set reminder called tag >> " + triggerTime.getTime() + " && " + tag + " && " + triggerTime.getTimeInMillis() + " - " + Calendar.getInstance().getTimeInMillis() + " = " + (triggerTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()));
            Timber.d("Set reminder called tag event start time >> " + dateFormatter.convert(String.valueOf(bookingResponse != null && bookingResponse.getData() != null ? bookingResponse.getData().getStart() : null), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd hh:mm a") + " ");
            // A random UUID is never empty, so this check skips scheduling only when the booking
            // id itself is an empty string.
            if (tag.length() > 0) {
                HashMap inputData = new HashMap();
                User user = bookingResponse != null && bookingResponse.getData() != null ? bookingResponse.getData().getUser() : null;
                String firstName = user != null && user.getFirst_name() != null ? user.getFirst_name() : "";
                // Missing names become empty strings, so with no user the description has a single
                // space where the name goes.
                String lastName = user != null && user.getLast_name() != null ? user.getLast_name() : "";
                inputData.put("proct_desc", context.getString(R.string.msg_proctoring, firstName + ' ' + lastName, dateFormatter.convert(String.valueOf(bookingResponse != null && bookingResponse.getData() != null ? bookingResponse.getData().getStart() : null), "yyyy-MM-dd'T'HH:mm:ssZ", "hh:mm a")));
                inputData.put("proct_title", context.getString(R.string.ttl_proct_session));
                final Data inputData1 = new Data(inputData);
                Data.toByteArrayInternal(inputData1);
                // one-time request for the reminder worker, delayed until the trigger time
                OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(ProctorReminderWork.class);
                workRequestBuilder.setInputData(inputData1);
                // The delay is taken against a fresh clock reading, and it is negative for a
                // booking less than 15 minutes away.
                workRequestBuilder = workRequestBuilder.setInitialDelay(triggerTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis(), TimeUnit.MILLISECONDS);
                workRequestBuilder.addTag(tag);
                final OneTimeWorkRequest reminderRequest = workRequestBuilder.build();
                WorkManager workManager = WorkManager.getInstance(context);
                Intrinsics.checkNotNullExpressionValue(workManager, "getInstance(context)");
                // Cancelling by tag and then enqueuing under the same unique name with REPLACE
                // leaves at most one pending reminder per booking.
                workManager.cancelAllWorkByTag(tag);
                workManager.enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, reminderRequest);
            }
        }
    }
}
