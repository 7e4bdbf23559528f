/*
 * Tests the scheduling screen and the booking page it opens: which stored booking counts as the
 * next session, how a booking made on the page is stored, confirmed on the server and given a
 * reminder, and how a refused slot, a lost network and certificate warnings are handled. Bookings
 * are seeded into prefs through store() and booking(), and then the screen is opened and its
 * views, prefs and AppController fields are read. Booking on the page goes through bookSlot; the
 * test waits for navigation back and checks the stored JSON list, the server record and the
 * WorkManager reminder. Times are offset from now() in HOUR steps and formatted through PATTERN,
 * so expected strings come from the same start value through ml.DateFormatter.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.bellalovesme.health.qvue.android.BuildConfig;
import com.bellalovesme.health.qvue.android.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvavo.bellahealth.data.firebase.entity.ChatMessaging;
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.main.MainActivityViewModel;
import com.zalvavo.bellahealth.presentation.scheduleSession.SchedulingFragment;
import com.zalvavo.bellahealth.presentation.timekit.ProctorReminderWork;
import com.zalvavo.bellahealth.presentation.timekit.TimekitBookingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.Notification;
import android.app.NotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import androidx.work.WorkerParameters;

public class SchedulingTest extends BookingTestSupport {
    /**
     * One hour in milliseconds; bookings are placed at these offsets from now().
     */
    private static final long HOUR = 3600_000L;

    private SchedulingFragment openScheduling() {
        return (SchedulingFragment) open(R.id.schedulingFragment);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void withNoBookingTheScreenInvitesToBookOne() {
        // A value of 1 is stored first, so that -1 afterwards shows that opening the screen with
        // no booking overwrote current_active_pass and WELCOME_END_TIME.
        prefs().putInt("current_active_pass", 1);
        SchedulingFragment scheduling = openScheduling();
        View root = scheduling.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnScheduleTest).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btn_join_session).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tvEventBadgeCount).getVisibility());
        assertEquals(-1, prefs().getInt("current_active_pass"));
        assertEquals(-1L, prefs().getLong("WELCOME_END_TIME"));
        assertTrue(((androidx.appcompat.widget.Toolbar) root.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menuMore).isVisible());
    }

    @Test
    public void nextSessionIsTheEarliestUpcomingBooking() {
        long now = now();
        // The bookings are stored out of order and one has already ended, so the screen must skip
        // ended bookings and take the earliest start: next at +24 h beats later at +48 h.
        store(booking("later", now + 48 * HOUR, now + 49 * HOUR), booking("past", now - 3 * HOUR, now - 2 * HOUR),
                booking("next", now + 24 * HOUR, now + 25 * HOUR));
        View root = openScheduling().getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_join_session).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btnScheduleTest).getVisibility());
        String start = iso(now + 24 * HOUR);
        // Date, weekday and time are each the next booking's start reformatted from PATTERN into
        // the screen's own pattern.
        assertEquals(ml.DateFormatter.INSTANCE.convert(start, PATTERN, "MMM d, yyyy"), text(root.findViewById(R.id.tvSessionDate)));
        assertEquals(ml.DateFormatter.INSTANCE.convert(start, PATTERN, "EEEE"), text(root.findViewById(R.id.tvSessionDayOfWeek)));
        assertEquals(ml.DateFormatter.INSTANCE.convert(start, PATTERN, "hh:mm a"), text(root.findViewById(R.id.tvSessionTime)));
        // The badge counts the upcoming bookings: two of the three, with the ended one left out.
        assertEquals("2", text(root.findViewById(R.id.tvEventBadgeCount)));
        // The chosen booking is published in AppController.bookingSuccessResponse.
        assertEquals("next", AppController.bookingSuccessResponse.getData().getId());
    }

    @Test
    public void bookingsCountOnlyWithProctoringAndAnEndAhead() {
        long now = now();
        store(booking("unreadable", now + 24 * HOUR, now + 25 * HOUR));
        // The stored end time is replaced with text that does not parse, so the only booking is
        // dropped and the screen offers booking again.
        prefs().putString("stored_session_booking_data", prefs().getString("stored_session_booking_data")
                .replace(iso(now + 25 * HOUR), "tomorrow"));
        View root = openScheduling().getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnScheduleTest).getVisibility());

        store(booking("next", now + 24 * HOUR, now + 25 * HOUR));
        // With organizationCodeResp null, even a valid upcoming booking is not shown and no
        // booking is published.
        AppController.organizationCodeResp = null;
        root = openScheduling().getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnScheduleTest).getVisibility());
        assertEquals(null, AppController.bookingSuccessResponse);
    }

    @Test
    public void bookingASessionOnThePageStoresItAndShowsIt() throws Exception {
        SchedulingFragment scheduling = openScheduling();
        scheduling.getView().findViewById(R.id.btnScheduleTest).performClick();
        idle();
        assertEquals(R.id.TimekitBookingFragment, navController().getCurrentDestination().getId());
        TimekitBookingFragment page = (TimekitBookingFragment) currentScreen();
        WebView webView = page.mBinding.webView;
        // The page loads from the API base URL, and the fragment itself is registered as the
        // page's JavaScript interface under PAGE_INTERFACE.
        assertEquals(BuildConfig.API_BASE_URL + "timekit/booking-page", shadowOf(webView).getLastLoadedUrl());
        assertEquals(page, shadowOf(webView).getJavascriptInterface(TimekitBookingFragment.PAGE_INTERFACE));

        // slot[0] is the start and slot[1] the end, in the order bookSlot takes them.
        String[] slot = freeSlot();
        page.bookSlot(slot[0], slot[1], "Ann", "Lee");
        // Booking completes asynchronously, so the test waits until navigation has returned to the
        // scheduling screen.
        waitUntil(() -> navController().getCurrentDestination().getId() == R.id.schedulingFragment);

        // A TypeToken keeps the list's element type, which a plain class literal would lose to
        // erasure.
        List<BookingSuccessResponse> stored = new Gson().fromJson(prefs().getString("stored_session_booking_data"),
                new TypeToken<List<BookingSuccessResponse>>() { }.getType());
        assertEquals(1, stored.size());
        String id = stored.get(0).getData().getId();
        assertEquals(slot[0], stored.get(0).getData().getStart());
        assertEquals(id, AppController.bookingSuccessResponse.getData().getId());
        // The server record must be confirmed and must carry the first name passed to bookSlot.
        assertEquals("confirmed", serverBooking(id).get("state").getAsString());
        assertEquals("Ann", serverBooking(id).getAsJsonObject("user").get("first_name").getAsString());
        View root = currentScreen().getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_join_session).getVisibility());
        assertEquals(ml.DateFormatter.INSTANCE.convert(slot[0], PATTERN, "hh:mm a"), text(root.findViewById(R.id.tvSessionTime)));
        // The badge shows 1 because this is the only stored booking.
        assertEquals("1", text(root.findViewById(R.id.tvEventBadgeCount)));
    }

    @Test
    public void aTakenSlotIsRefusedAndOfflineTheButtonWaits() throws Exception {
        // This slot is booked directly on the server first, so booking the same start and end on
        // the page must be refused.
        BookingSuccessResponse taken = bookOnServer();
        SchedulingFragment scheduling = openScheduling();
        scheduling.getView().findViewById(R.id.btnScheduleTest).performClick();
        idle();
        TimekitBookingFragment page = (TimekitBookingFragment) currentScreen();
        page.bookSlot(taken.getData().getStart(), taken.getData().getEnd(), "Bo", "Ng");
        // The refusal appears as a dialog shown asynchronously, so the test polls until one is
        // showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals(page.getString(R.string.booking_error),
                text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        // A refused booking keeps the page open and stores nothing.
        assertEquals(R.id.TimekitBookingFragment, navController().getCurrentDestination().getId());
        assertEquals(null, prefs().getString("stored_session_booking_data"));

        navController().popBackStack();
        idle();
        // With the active network removed, tapping book stays on the scheduling screen instead of
        // opening the page.
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        currentScreen().getView().findViewById(R.id.btnScheduleTest).performClick();
        idle();
        assertEquals(R.id.schedulingFragment, navController().getCurrentDestination().getId());
    }

    /** Records what the certificate warning chose. */
    private static final class RecordingHandler extends SslErrorHandler {
        /**
         * Both flags start false; each handler is expected to record exactly one choice.
         */
        boolean proceeded;
        boolean cancelled;

        @Override
        public void proceed() {
            proceeded = true;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    @Test
    public void thePageShowsItsLoadingAndStopsOnACertificateError() {
        SchedulingFragment scheduling = openScheduling();
        scheduling.getView().findViewById(R.id.btnScheduleTest).performClick();
        idle();
        TimekitBookingFragment page = (TimekitBookingFragment) currentScreen();
        WebView webView = page.mBinding.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Starting a page load shows the progress bar, and finishing it hides the bar again.
        client.onPageStarted(webView, "http://page", null);
        assertEquals(View.VISIBLE, page.mBinding.progressBar.getVisibility());
        client.onPageFinished(webView, "http://page");
        assertEquals(View.GONE, page.mBinding.progressBar.getVisibility());

        // An SSL_EXPIRED error must produce the expiry wording checked below.
        SslError error = new SslError(SslError.SSL_EXPIRED, new SslCertificate("a", "b", "c", "d"), "https://page");
        RecordingHandler handler = new RecordingHandler();
        client.onReceivedSslError(webView, handler, error);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The certificate has expired. The page is not loaded: its connection is not secure.",
                text(dialog.findViewById(android.R.id.message)));
        // The positive button cancels the handler and never proceeds, so the page is not loaded
        // over the failed connection, and the dialog closes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue("the page with the failed certificate is not loaded", handler.cancelled && !handler.proceeded);
        assertFalse(dialog.isShowing());

        // A second warning answered with the negative button leaves the page and returns to the
        // scheduling screen.
        client.onReceivedSslError(webView, new RecordingHandler(), error);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(R.id.schedulingFragment, navController().getCurrentDestination().getId());
    }

    @Test
    public void aBookingGetsAReminderFifteenMinutesBefore() throws Exception {
        BookingSuccessResponse booking = bookThroughThePage();
        String id = booking.getData().getId();
        // The reminder work is tagged with the booking id, so exactly one work is found under it.
        List<WorkInfo> works = WorkManager.getInstance(controller.get()).getWorkInfosByTag(id).get();
        assertEquals(1, works.size());
        assertEquals(WorkInfo.State.ENQUEUED, works.get(0).getState());
        WorkSpec spec = WorkManagerImpl.getInstance(controller.get()).getWorkDatabase().workSpecDao()
                .getWorkSpec(works.get(0).getId().toString());
        long start = ml.DateFormatter.INSTANCE.parse(booking.getData().getStart(), PATTERN).getTime();
        // The expected delay is the start minus fifteen minutes minus now, within a minute.
        // Example: a start two hours ahead gives 105 minutes, 6,300,000 ms.
        assertEquals(start - 15 * 60_000L - now(), spec.initialDelay, 60_000L);
        // The description embeds the booked user's name and the start formatted as hh:mm a.
        String time = ml.DateFormatter.INSTANCE.convert(booking.getData().getStart(), PATTERN, "hh:mm a");
        assertEquals("Proctored session", spec.input.getString("proct_title"));
        assertEquals("Ann Lee, your proctored session starts at " + time + ". Have your test kit ready.",
                spec.input.getString("proct_desc"));

        // When it is due, the work posts the reminder.
        ProctorReminderWork work = new ProctorReminderWork(controller.get(), new WorkerParameters(UUID.randomUUID(),
                spec.input, new ArrayList<>(), null, 0, Runnable::run, null, null, null, null));
        work.doWork();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) controller.get()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // The posted notification takes its title and text from the work's input data.
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Proctored session", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(spec.input.getString("proct_desc"), notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aStartThatDoesNotParseGetsNoReminder() throws Exception {
        launch();
        // A well-formed booking queues one work under its id; the second carries "soon" in place
        // of a formatted time, and no work is queued for it.
        app.booking.BookingReminder.scheduleReminder(booking("odd", now() + HOUR, now() + 2 * HOUR), controller.get());
        BookingSuccessResponse odd = new BookingSuccessResponse(new com.zalvavo.bellahealth.model.remote.timekit.Data(
                "odd2", "soon", iso(now() + HOUR), null, null), null);
        app.booking.BookingReminder.scheduleReminder(odd, controller.get());
        assertEquals(1, WorkManager.getInstance(controller.get()).getWorkInfosByTag("odd").get().size());
        assertEquals(0, WorkManager.getInstance(controller.get()).getWorkInfosByTag("odd2").get().size());
    }

    @Test
    public void joiningTheBookedSessionStartsItsTestFlow() {
        long now = now();
        store(booking("next", now + HOUR, now + 2 * HOUR));
        openScheduling().getView().findViewById(R.id.btn_join_session).performClick();
        idle();
        // Joining records the booking id as the current test booking before navigation.
        assertEquals("next", prefs().getString("current_test_booking_id"));
        assertEquals(R.id.step_fragment, navController().getCurrentDestination().getId());
        Bundle args = navController().getBackStackEntry(R.id.step_fragment).getArguments();
        // The step screen opens with the pretest scope, unlike onboarding's demographics.
        assertEquals("pretest", args.getString("scope"));
    }

    @Test
    public void helpOpensTheWelcomeChatAndFollowsTheChatSwitch() {
        SchedulingFragment scheduling = openScheduling();
        View help = scheduling.getView().findViewById(R.id.btn_welcome_msg_bella);
        // As in onboarding, the view model comes from the main_graph entry; here the chat switch
        // disables the help button instead of hiding it.
        MainActivityViewModel main = new ViewModelProvider(navController().getBackStackEntry(R.id.main_graph))
                .get(MainActivityViewModel.class);
        main.chatMessaging.setValue(new ChatMessaging(false, null));
        idle();
        assertFalse(help.isEnabled());
        main.chatMessaging.setValue(new ChatMessaging(true, null));
        idle();
        assertTrue(help.isEnabled());

        // With chat on, help opens the chat screen with the welcome identifier.
        help.performClick();
        idle();
        assertEquals(R.id.chatFragment, navController().getCurrentDestination().getId());
        assertEquals("welcome", navController().getBackStackEntry(R.id.chatFragment).getArguments().getString("chat_identifier"));
    }
}
