/*
 * Gives booking screen tests a shared base. Before each test it makes activity contexts real,
 * installs an organisation response in the app's static controller, and replaces the process-wide
 * WorkManager with one bound to the test's own application. After each test it drops the context
 * property again. The helpers are used in a fixed order: open launches and navigates, and
 * currentScreen then reads the nav host's primary child. booking, iso and store build bookings and
 * write them into preferences as one JSON list, while freeSlot reads the first slot from the
 * booking page. bookOnServer books that slot directly, bookThroughThePage books it by driving the
 * app's own booking screen, and serverBooking reads back what the service recorded.
 */
package com.zalvavo.bellahealth;

import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.bellalovesme.health.qvue.android.BuildConfig;
import com.bellalovesme.health.qvue.android.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;
import com.zalvavo.bellahealth.model.remote.timekit.Data;
import com.zalvavo.bellahealth.model.remote.timekit.User;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.timekit.TimekitBookingFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import booking.TimekitApi;
import booking.TimekitRequest;

/** A proctoring organisation, a fresh WorkManager, and the booking service's page and data. */
public abstract class BookingTestSupport extends AppTestSupport {
    /**
     * Z writes the offset with no colon, so the epoch in a UTC default zone comes out as
     * 1970-01-01T00:00:00+0000. iso writes every booking time in this form.
     */
    protected static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final String ACTIVITY_CONTEXTS = "robolectric.createActivityContexts";

    @Before
    public void proctoringOrganisation() {
        // Real activity contexts know their display, which the booking sheet measures (Activity.getDisplay).
        System.setProperty(ACTIVITY_CONTEXTS, "true");
        // The response is a static field on the app's controller, so it outlives a test. Setting
        // it here means each test starts from this one organisation, whatever an earlier test
        // left.
        AppController.organizationCodeResp = new GetOrganizationCodeResp(true, null, null, null, null, null, null, null);
        // WorkManager keeps one instance per process; each test has an application of its own.
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    @After
    public void plainActivityContexts() {
        // Cleared after every test so that tests in other classes get Robolectric's default
        // contexts again.
        System.clearProperty(ACTIVITY_CONTEXTS);
    }

    protected Fragment currentScreen() {
        // Screens live as children of the nav host, so the activity's own manager only yields the
        // host. The shown screen is the host's primary navigation fragment.
        Fragment host = controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Launches the app and opens a screen of the graph. */
    protected Fragment open(int destination) {
        launch();
        navController().navigate(destination);
        // navigate only schedules the fragment transaction, so idle runs first. Without it the
        // previous screen would still be the primary one when it is read.
        idle();
        return currentScreen();
    }

    /** Now, as the app's own date checks read it. */
    protected static long now() {
        return Calendar.getInstance().getTimeInMillis();
    }

    protected static String iso(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date(millis));
    }

    protected static BookingSuccessResponse booking(String id, long start, long end) {
        return new BookingSuccessResponse(new Data(id, iso(start), iso(end), new User("Ann", "Lee"), null), null);
    }

    protected static void store(BookingSuccessResponse... bookings) {
        // Overwrites any stored list. Calling with no bookings writes an empty JSON array, [],
        // rather than removing the key.
        prefs().putString("stored_session_booking_data", new Gson().toJson(Arrays.asList(bookings)));
    }

    /** The first free slot the booking page offers: its start and end. */
    protected static String[] freeSlot() throws Exception {
        try (InputStream in = new URL(BuildConfig.API_BASE_URL + "timekit/booking-page").openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The two attributes must appear in this order, separated by one space. find stops at
            // the first match, so groups 1 and 2 are the earliest listed slot's start and end.
            Matcher slot = Pattern.compile("data-start=\"([^\"]+)\" data-end=\"([^\"]+)\"").matcher(page);
            if (!slot.find()) {
                throw new AssertionError("the booking page offers no slot");
            }
            return new String[]{slot.group(1), slot.group(2)};
        }
    }

    /** A booking made on the booking service for a free slot. */
    protected static BookingSuccessResponse bookOnServer() throws Exception {
        String[] slot = freeSlot();
        // Books the first free slot directly through the API, with the service's auth headers,
        // without going through any app screen.
        return new TimekitApi().send(new TimekitRequest.CreateBooking(slot[0], slot[1], "Ann", "Lee",
                TimekitRequest.authHeaders()));
    }

    /** Opens the booking page from the scheduling screen and books its first free slot as the page would. */
    protected BookingSuccessResponse bookThroughThePage() throws Exception {
        // Tapping the schedule button moves to the booking page. idle lets that navigation finish
        // before currentScreen is cast, and the cast throws ClassCastException if another screen
        // shows.
        open(R.id.schedulingFragment).requireView().findViewById(R.id.btnScheduleTest).performClick();
        idle();
        TimekitBookingFragment page = (TimekitBookingFragment) currentScreen();
        String[] slot = freeSlot();
        page.bookSlot(slot[0], slot[1], "Ann", "Lee");
        // The page returns to scheduling only after its booking completes, so waiting for that
        // destination comes before the controller's static response is read.
        waitUntil(() -> navController().getCurrentDestination().getId() == R.id.schedulingFragment);
        return AppController.bookingSuccessResponse;
    }

    /** The booking as the booking service keeps it. */
    protected static JsonObject serverBooking(String id) throws Exception {
        // The file holds one JSON object whose bookings member maps booking ids to the stored
        // bookings. An id that is absent gives null.
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.server.data"))), StandardCharsets.UTF_8);
        return JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("bookings").getAsJsonObject(id);
    }
}
