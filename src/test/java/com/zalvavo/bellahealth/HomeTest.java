/*
 * Exercises the home screens one by one: the mission pages' links, the drawer and options bottom
 * sheets shown on their own, the welcome home screen and the result pass screen. Screen cases set
 * preferences and the app's static organisation response, then launch a fresh activity and
 * navigate, because the screens read those values when they open. Tests that change the
 * organisation set it back to null at the end. Taps that leave the app are checked through the
 * intent Robolectric records, and sheet rows are reached through row, which forces a RecyclerView
 * to lay out. Time-based behaviour is driven by idling the main looper for a set duration.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.bottomsheet.BookingListBottomSheet;
import app.bottomsheet.DrawerBottomSheet;
import com.zalvavo.bellahealth.presentation.welcome.WelcomeNegativeResultFragment;
import livedata.Event;
import org.robolectric.shadows.ShadowDialog;
import com.google.gson.Gson;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import app.bottomsheet.OptionsBottomSheet;
import com.zalvavo.bellahealth.model.local.BottomSheetItem;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.bellalovesme.health.qvue.android.R;

import org.junit.Test;

/** The home screens: mission pages, the drawer and options sheets, the welcome screens and menu. */
public class HomeTest extends ScreenTestSupport {

    private Intent discoverMore(int destination) {
        activity = launch();
        open(destination, null);
        tap(R.id.btn_discover_more);
        // Robolectric records the started activity rather than opening it, and returns null if the
        // tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void missionPagesOpenTheirSiteInTheBrowser() {
        Intent intent = discoverMore(R.id.bellaMissionFragment);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Each mission page opens its own site with a view intent.
        assertEquals("https://www.company-site.example/", intent.getDataString());
        assertEquals("https://www.partner-site.example/", discoverMore(R.id.quidelMissionFragment).getDataString());
    }

    private static ArrayList<BottomSheetItem> items(int... labels) {
        ArrayList<BottomSheetItem> list = new ArrayList<>();
        for (int label : labels) {
            // Each item is built from a string resource id. With no ids the list is empty, which
            // the drawer test uses to hide its later section.
            list.add(new BottomSheetItem(label));
        }
        return list;
    }

    private View row(View sheet, int list, int position) {
        RecyclerView rows = sheet.findViewById(list);
        // A RecyclerView creates row views only during layout, and a list in a test may not be
        // laid out yet, so it is measured and placed at a fixed 1000 by 2000 pixels. getChildAt
        // then indexes rows from the top and returns null past the last row laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        return rows.getChildAt(position);
    }

    @Test
    public void drawerSheetShowsItsSectionsAndHandsBackTheTappedStep() {
        activity = launch();
        // One-element arrays let the Kotlin callbacks record results, since Java lambdas can only
        // capture effectively final locals. Both callbacks return Unit, as Kotlin function types
        // require.
        boolean[] reset = {false};
        int[] result = {-1};
        DrawerBottomSheet sheet = new DrawerBottomSheet(() -> {
            reset[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        Bundle args = new Bundle();
        // The now section has two items, later has none and reminders has one, so the test sees
        // both a hidden and a shown section.
        args.putSerializable("ARG_NOW_BOTTOM_SHEET_ITEMS", items(R.string.next_steps_now, R.string.next_steps_later));
        args.putSerializable("ARG_LATER_BOTTOM_SHEET_ITEMS", items());
        args.putSerializable("ARG_REMINDER_BOTTOM_SHEET_ITEMS", items(R.string.monitor_yourself_for_10_days));
        sheet.setArguments(args);
        sheet.setResultListener(position -> {
            result[0] = position;
            return kotlin.Unit.INSTANCE;
        });
        sheet.show(activity.getSupportFragmentManager(), "drawer");
        shadowOf(Looper.getMainLooper()).idle();

        View view = sheet.requireView();
        // The empty later section hides both its header and its list. The reminder list shows
        // while its header layout is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.llLaterLayout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rvLater).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.llReminderLayout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rvReminder).getVisibility());
        // Tapping the second row runs the reset callback, reports position 1 and dismisses the
        // sheet.
        row(view, R.id.rvNow, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reset[0]);
        assertEquals(1, result[0]);
        assertFalse(sheet.isAdded());
    }

    @Test
    public void optionsSheetHandsBackTheChosenOptionAndOpensEmptyOnABadArgument() {
        activity = launch();
        int[] result = {-1};
        OptionsBottomSheet sheet = new OptionsBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("arg_bottom_sheet_items", items(R.string.next_steps_now, R.string.next_steps_later));
        sheet.setArguments(args);
        sheet.setResultListener(position -> {
            result[0] = position;
            return kotlin.Unit.INSTANCE;
        });
        sheet.show(activity.getSupportFragmentManager(), "options");
        shadowOf(Looper.getMainLooper()).idle();
        row(sheet.requireView(), R.id.rvOption, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, result[0]);
        assertFalse(sheet.isAdded());

        OptionsBottomSheet bad = new OptionsBottomSheet();
        Bundle wrong = new Bundle();
        // A string under the items key, instead of a list, must not crash the sheet; it opens with
        // an empty adapter.
        wrong.putString("arg_bottom_sheet_items", "not a list");
        bad.setArguments(wrong);
        bad.show(activity.getSupportFragmentManager(), "bad");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) bad.requireView().findViewById(R.id.rvOption)).getAdapter().getItemCount());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void organisation(String json) {
        // null clears the static response; otherwise Gson builds it from the JSON.
        AppController.organizationCodeResp = json == null ? null : new Gson().fromJson(json, GetOrganizationCodeResp.class);
    }

    private void openWelcomeHome() {
        activity = launch();
        open(R.id.welcomeAssessmentFragment, null);
    }

    @Test
    public void welcomeHomeInvitesToTodaysTestOrHealthCheck() {
        organisation(null);
        openWelcomeHome();
        // The date line uses the default locale's full weekday and month names, for example
        // Monday, January 05.
        assertEquals(new SimpleDateFormat("EEEE, MMMM dd", Locale.getDefault()).format(new Date()), text(R.id.tvTodayDate));
        assertEquals(activity.getString(R.string.take_rapid_test), text(R.id.tv_welcome_result));
        assertEquals(activity.getString(R.string.take_the_test), text(R.id.btn_welcome_health_check));

        // DAY_OF_WEEK runs from 1 to 7 starting at Sunday, so % 7 + 1 is tomorrow, with Saturday 7
        // wrapping to Sunday 1. Today is then not a test day, so home offers the health check, and
        // the finished timer turns the button into resume.
        int tomorrow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1;
        organisation("{\"health_check_module_enabled\":true,\"test_days\":[" + tomorrow + "]}");
        prefs().putBoolean("TIMER_FINISHED", true);
        openWelcomeHome();
        assertEquals(activity.getString(R.string.take_health_check), text(R.id.tv_welcome_result));
        assertEquals(activity.getString(R.string.resume_test), text(R.id.btn_welcome_health_check));

        // A proctoring organisation turns the main button into scheduling. The response is cleared
        // at the end because it is static.
        organisation("{\"proctoring_enabled\":true}");
        openWelcomeHome();
        assertEquals(activity.getString(R.string.schedule_test), text(R.id.btn_welcome_health_check));
        organisation(null);
    }

    @Test
    public void welcomeHomeMainButtonStartsOrResumesTheTest() {
        organisation(null);
        openWelcomeHome();
        tap(R.id.btn_welcome_health_check);
        assertEquals(R.id.preTestVideoFragment, currentScreen());
        assertTrue(currentArguments().getBoolean("is_for_pretest"));

        // A running timer with send-result as the last step resumes on the result screen. It
        // passes the stored strip type 2 as result_index and marks the result as coming from the
        // strip.
        prefs().putString("TIMER_STATE", "RUNNING");
        prefs().putString("LAST_TEST_FRAGMENT_NAME", "LAST_TEST_FRAGMENT_SEND_RESULT");
        prefs().putInt("SelectedStripeTYPE", 2);
        openWelcomeHome();
        tap(R.id.btn_welcome_health_check);
        assertEquals(R.id.healthFragmentv2, currentScreen());
        assertEquals(2, currentArguments().getInt("result_index"));
        assertTrue(currentArguments().getBoolean("fromStrip"));

        prefs().putString("LAST_TEST_FRAGMENT_NAME", "LAST_TEST_FRAGMENT_STRIP");
        openWelcomeHome();
        tap(R.id.btn_welcome_health_check);
        assertEquals(R.id.stripFragment, currentScreen());
    }

    @Test
    public void welcomeHomeBooksWhenProctoredAndOpensChatAndHealthCheck() {
        organisation("{\"proctoring_enabled\":true}");
        openWelcomeHome();
        tap(R.id.btn_welcome_health_check);
        assertEquals(R.id.TimekitBookingFragment, currentScreen());
        // Offline, the booking does not open.
        openWelcomeHome();
        // Setting no active network through the ConnectivityManager shadow makes the app see
        // itself offline, so the tap leaves home in place.
        android.net.ConnectivityManager network = (android.net.ConnectivityManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        tap(R.id.btn_welcome_health_check);
        assertEquals(R.id.welcomeAssessmentFragment, currentScreen());
        organisation(null);

        openWelcomeHome();
        tap(R.id.btn_welcome_msg_bella);
        assertEquals(R.id.chatFragment, currentScreen());
        assertEquals("welcome", currentArguments().getString("chat_identifier"));

        openWelcomeHome();
        // The slide image opens the health check step.
        tap(R.id.ivSlide);
        assertEquals(R.id.step_fragment, currentScreen());
        assertEquals("health_check", currentArguments().getString("scope"));
    }

    private Fragment openPass() {
        activity = launch();
        open(R.id.welcomeNegativeResult, null);
        return shownFragment();
    }

    private void passFromStrip() {
        // These two values mark the pass as coming from a strip test result.
        prefs().putBoolean("is_result_from_strip", true);
        prefs().putString("TEST_RESULT_ENUM", "SCENARIO_1");
    }

    @Test
    public void passShowsItsEndAndCountsDown() {
        organisation(null);
        passFromStrip();
        // The expected end is taken just before opening, so the stored end may be a moment later;
        // the 5000 ms tolerance absorbs that.
        long end = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(24);
        openPass();
        assertEquals(new SimpleDateFormat("MM/dd/yy", Locale.getDefault()).format(end), text(R.id.tv_welcome_date));
        assertEquals(new SimpleDateFormat("hh:mm a z", Locale.getDefault()).format(end), text(R.id.tv_welcome_time));
        assertTrue(Math.abs(prefs().getLong("WELCOME_END_TIME") - end) < 5000);
        assertEquals(1, prefs().getInt("current_active_pass"));
        // Idling two seconds runs the countdown: 24 hours less about two seconds is 23:59:58,
        // shown in whole hours and minutes as 23h 59m.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("23h 59m", text(R.id.tv_welcome_time_remaining));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.groupNxtBtn).getVisibility());
        assertEquals(activity.getString(R.string.take_the_test), text(R.id.btnResultHealthCheck));

        tap(R.id.btnResultHealthCheck);
        assertEquals(R.id.welcomeAssessmentFragment, currentScreen());
    }

    private int resultIcon() {
        // The shadow reports the resource id the drawable was created from, so the icon is
        // compared by id.
        return shadowOf(((ImageView) activity.findViewById(R.id.img_result_indicator)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void passShowsTheIconOfItsOwnResult() {
        organisation(null);
        passFromStrip();
        // A fully vaccinated user's strip pass shows the vaccinated icon. Without strip or
        // vaccination, the health check result decides, and it shows the check icon.
        prefs().putBoolean("IS_FULLY_VACCINATED", true);
        openPass();
        assertEquals(R.drawable.ic_result_vaccinated, resultIcon());

        prefs().putBoolean("IS_FULLY_VACCINATED", false);
        prefs().putBoolean("is_result_from_strip", false);
        prefs().putString("HEALTH_CHECK_RESULT_ENUM", "HC_SCENARIO_1");
        openPass();
        assertEquals(R.drawable.ic_check, resultIcon());
    }

    @Test
    public void passExpiresAtZeroAndWhenItsEndPassedAway() {
        organisation(null);
        passFromStrip();
        // With 3000 ms left, idling four seconds lets the countdown reach zero. The pass expires,
        // its active index and end time go to -1, and home shows.
        prefs().putLong("WELCOME_LEFT_MILLI", 3000);
        openPass();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.id.welcomeAssessmentFragment, currentScreen());
        assertTrue(prefs().getBoolean("IS_RESULT_EXPIRED"));
        assertEquals(-1, prefs().getInt("current_active_pass"));
        assertEquals(-1L, prefs().getLong("WELCOME_END_TIME"));

        // Proctored, with the end passed while the app was away: expired on the way in, to scheduling.
        organisation("{\"proctoring_enabled\":true}");
        // Although 5000 ms remain, the screen acts on the end time one second in the past. The
        // pass expires on open and the proctored flow lands on scheduling.
        prefs().putLong("WELCOME_LEFT_MILLI", 5000);
        prefs().putLong("WELCOME_END_TIME", System.currentTimeMillis() - 1000);
        prefs().putBoolean("TIMER_STARTED", true);
        openPass();
        assertEquals(R.id.schedulingFragment, currentScreen());
        organisation(null);
    }

    @Test
    public void healthCheckPassWithAnUnknownResultShowsItsNextStepsTray() {
        organisation(null);
        // An unknown health check result still gets the next-steps tray, which shows the
        // go-about-your-day step.
        prefs().putString("HEALTH_CHECK_RESULT_ENUM", "NOT_A_RESULT");
        openPass();
        tap(R.id.vNextSteps);
        View tray = activity.findViewById(R.id.includeTrayBottomSheet);
        assertEquals(View.VISIBLE, tray.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.groupNxtBtn).getVisibility());
        assertEquals(activity.getString(R.string.next_step_go_about_your_day),
                ((TextView) row(tray, R.id.rvNow, 0)).getText().toString());
        // Only the later list is empty here, so it hides while the reminder section stays shown;
        // closing the tray brings the button group back.
        assertEquals(View.GONE, tray.findViewById(R.id.rvLater).getVisibility());
        assertEquals(View.VISIBLE, tray.findViewById(R.id.llReminderLayout).getVisibility());
        tap(R.id.ivClose);
        assertEquals(View.GONE, tray.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.groupNxtBtn).getVisibility());

        // The slide image shows the drawer sheet in the pass screen's child manager, tagged with
        // the pass screen's class name.
        tap(R.id.ivSlide);
        // a rotation while the sheet shows rebuilds it, with its lists
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the fragment manager restores the sheet, so it is found again by tag
        // rather than through an old reference.
        Fragment drawer = shownFragment().getChildFragmentManager().findFragmentByTag("WelcomeNegativeResultFragment");
        assertTrue(drawer instanceof DrawerBottomSheet);
        assertEquals(activity.getString(R.string.next_step_go_about_your_day),
                ((TextView) row(drawer.requireView(), R.id.rvNow, 0)).getText().toString());
        // Closing the restored sheet removes it and leaves the pass screen shown.
        drawer.requireView().findViewById(R.id.ivClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isAdded());
        assertEquals(R.id.welcomeNegativeResult, currentScreen());
    }

    @Test
    public void passOpensBookingsWithTheirFailureAndChat() {
        organisation(null);
        passFromStrip();
        // Real activity contexts know their display, which the booking sheet measures.
        System.setProperty("robolectric.createActivityContexts", "true");
        WelcomeNegativeResultFragment pass = (WelcomeNegativeResultFragment) openPass();
        tap(R.id.ivCalender);
        // Cleared right after the tap, since only showing the sheet needs real activity contexts.
        System.clearProperty("robolectric.createActivityContexts");
        Fragment sheet = pass.getChildFragmentManager().findFragmentByTag("WelcomeNegativeResultFragment");
        assertTrue(sheet instanceof BookingListBottomSheet && sheet.isVisible());
        // A CITY_NOT_FOUND event on the expired-token listener makes the pass show the
        // cancel-booking error. Idling lets that dialog show before its message is read.
        pass.getScheduleSessionViewModel().getExpiredTokenEventListener().setValue(new Event<>("CITY_NOT_FOUND"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.cancel_booking_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        openPass();
        // The pass's chat button opens chat with the welcome identifier.
        tap(R.id.btnResultMsg);
        assertEquals(R.id.chatFragment, currentScreen());
        assertEquals("welcome", currentArguments().getString("chat_identifier"));
    }
}
