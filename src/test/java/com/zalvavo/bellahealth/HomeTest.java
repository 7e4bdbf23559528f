package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

import app.bottomsheet.DrawerBottomSheet;
import com.google.gson.Gson;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import app.bottomsheet.OptionsBottomSheet;
import com.zalvavo.bellahealth.model.local.BottomSheetItem;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.bellalovesme.health.qvue.android.R;

import org.junit.Test;

/** The home screens: mission pages, the drawer and options sheets, the welcome screens and menu. */
public class HomeTest extends ScreenTestSupport {

    private Intent discoverMore(int destination) {
        activity = launch();
        open(destination, null);
        tap(R.id.btn_discover_more);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void missionPagesOpenTheirSiteInTheBrowser() {
        Intent intent = discoverMore(R.id.bellaMissionFragment);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.company-site.example/", intent.getDataString());
        assertEquals("https://www.partner-site.example/", discoverMore(R.id.quidelMissionFragment).getDataString());
    }

    private static ArrayList<BottomSheetItem> items(int... labels) {
        ArrayList<BottomSheetItem> list = new ArrayList<>();
        for (int label : labels) {
            list.add(new BottomSheetItem(label));
        }
        return list;
    }

    private View row(View sheet, int list, int position) {
        RecyclerView rows = sheet.findViewById(list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        return rows.getChildAt(position);
    }

    @Test
    public void drawerSheetShowsItsSectionsAndHandsBackTheTappedStep() {
        activity = launch();
        boolean[] reset = {false};
        int[] result = {-1};
        DrawerBottomSheet sheet = new DrawerBottomSheet(() -> {
            reset[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        Bundle args = new Bundle();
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
        assertEquals(View.GONE, view.findViewById(R.id.llLaterLayout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rvLater).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.llReminderLayout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rvReminder).getVisibility());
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
        assertEquals(new SimpleDateFormat("EEEE, MMMM dd", Locale.getDefault()).format(new Date()), text(R.id.tvTodayDate));
        assertEquals(activity.getString(R.string.take_rapid_test), text(R.id.tv_welcome_result));
        assertEquals(activity.getString(R.string.take_the_test), text(R.id.btn_welcome_health_check));

        int tomorrow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1;
        organisation("{\"health_check_module_enabled\":true,\"test_days\":[" + tomorrow + "]}");
        prefs().putBoolean("TIMER_FINISHED", true);
        openWelcomeHome();
        assertEquals(activity.getString(R.string.take_health_check), text(R.id.tv_welcome_result));
        assertEquals(activity.getString(R.string.resume_test), text(R.id.btn_welcome_health_check));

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
        organisation(null);

        openWelcomeHome();
        tap(R.id.btn_welcome_msg_bella);
        assertEquals(R.id.chatFragment, currentScreen());
        assertEquals("welcome", currentArguments().getString("chat_identifier"));

        openWelcomeHome();
        tap(R.id.ivSlide);
        assertEquals(R.id.step_fragment, currentScreen());
        assertEquals("health_check", currentArguments().getString("scope"));
    }
}
