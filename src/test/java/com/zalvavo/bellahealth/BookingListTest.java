/*
 * Robolectric tests of the list of a user's upcoming bookings, both as the sheet on the scheduling
 * screen and as the scheduled sessions screen. Each test stores bookings in preferences, some of
 * them also booked on the replacement server, then opens a screen and acts on rows. It checks the
 * list, the stored ids, the server's booking state, removed calendar events and where navigation
 * leads.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;
import com.zalvavo.bellahealth.presentation.scheduleSession.SchedulingFragment;
import com.zalvavo.bellahealth.presentation.timekit.bookinglist.BookingListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.bottomsheet.BookingListBottomSheet;
import helpers.SchedulingState;
import ml.DateFormatter;
import progress.ProgressDialogHolder;
import sk.TouchCallback;

public class BookingListTest extends BookingTestSupport {
    /**
     * One hour in milliseconds, for placing bookings relative to now.
     */
    private static final long HOUR = 3600_000L;

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String rowTime(RecyclerView list, int position) {
        return text(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvBookingTime));
    }

    /**
     * The booking's start converted from PATTERN to the rows' hh:mm a form, for example 02:30 PM.
     */
    private static String time(BookingSuccessResponse booking) {
        return DateFormatter.INSTANCE.convert(booking.getData().getStart(), PATTERN, "hh:mm a");
    }

    /**
     * Reads the stored bookings back with Gson and joins each data.id with spaces in stored order,
     * for example "a b". One string then shows both which bookings remain and their order.
     */
    private static String storedIds() {
        StringBuilder ids = new StringBuilder();
        for (Object booking : new Gson().fromJson(prefs().getString("stored_session_booking_data"), java.util.List.class)) {
            ids.append(((java.util.Map<?, ?>) ((java.util.Map<?, ?>) booking).get("data")).get("id")).append(' ');
        }
        return ids.toString().trim();
    }

    /** Opens the scheduling screen's sheet of bookings. */
    private BookingListBottomSheet openSheet(SchedulingFragment scheduling) {
        scheduling.getView().findViewById(R.id.ivCalender).performClick();
        idle();
        // The sheet is a child fragment of the scheduling screen under the tag
        // "SchedulingFragment".
        return (BookingListBottomSheet) scheduling.getChildFragmentManager().findFragmentByTag("SchedulingFragment");
    }

    /**
     * The row at the given position must already be bound, or findViewHolderForAdapterPosition
     * returns null.
     */
    private static void clickRow(BookingListBottomSheet sheet, int position, int button) {
        sheet.getMBinding().reyBookingList.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
    }

    @Test
    public void theSheetListsTheUpcomingBookingsEarliestFirst() {
        long now = now();
        BookingSuccessResponse later = booking("later", now + 50 * HOUR, now + 51 * HOUR);
        BookingSuccessResponse next = booking("next", now + 26 * HOUR, now + 27 * HOUR);
        // The bookings are stored out of order together with one that ended four hours ago. The
        // sheet drops the past one and sorts the rest by start, so next (in 26 h) comes before
        // later (in 50 h).
        store(later, booking("past", now - 5 * HOUR, now - 4 * HOUR), next);
        SchedulingFragment scheduling = (SchedulingFragment) open(R.id.schedulingFragment);
        BookingListBottomSheet sheet = openSheet(scheduling);
        assertTrue(sheet.isAdded());
        RecyclerView list = sheet.getMBinding().reyBookingList;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(time(next), rowTime(list, 0));
        assertEquals(time(later), rowTime(list, 1));
        // a rotation while the sheet shows rebuilds it, with the same bookings
        controller.recreate();
        idle();
        // The rebuilt sheet is a new fragment, found again by its tag.
        sheet = (BookingListBottomSheet) currentScreen().getChildFragmentManager().findFragmentByTag("SchedulingFragment");
        list = sheet.getMBinding().reyBookingList;
        assertEquals(2, list.getAdapter().getItemCount());
        BottomSheetBehavior<FrameLayout> behavior = sheet.getBottomSheetBehavior();
        assertFalse(behavior.isDraggable());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        int displayHeight = controller.get().getResources().getDisplayMetrics().heightPixels;
        // The sheet's background is 80 % of the display height, cut to an int: a 2000 px display
        // gives 1600.
        assertEquals((int) (displayHeight * 0.8), sheet.getMBinding().viewBG.getLayoutParams().height);

        // Tapping a row opens a dialog whose message names the booking's time.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).contains(time(next)));
    }

    @Test
    public void deletingABookingCancelsItEverywhere() throws Exception {
        BookingSuccessResponse first = bookOnServer();
        BookingSuccessResponse second = bookOnServer();
        // The first booking's data together with "7", which cancelling is expected to remove as
        // calendar event 7.
        BookingSuccessResponse withEvent = new BookingSuccessResponse(first.getData(), "7");
        store(withEvent, second);
        SchedulingFragment scheduling = (SchedulingFragment) open(R.id.schedulingFragment);
        // The sheet is built once; shown again, it still cancels.
        openSheet(scheduling).dismiss();
        idle();
        BookingListBottomSheet sheet = openSheet(scheduling);

        clickRow(sheet, 0, R.id.btnBookingDelete);
        // The shared progress dialog shows while the cancellation runs and is set back to null
        // once it ends.
        assertTrue(ProgressDialogHolder.dialog.isShowing());
        waitUntil(() -> sheet.getMBinding().reyBookingList.getAdapter().getItemCount() == 1);
        assertNull(ProgressDialogHolder.dialog);
        // The cancellation must reach the server, the stored list, the device calendar, the
        // screen's session state (now the second booking) and its badge count, without leaving the
        // scheduling screen.
        assertEquals("cancelled", serverBooking(first.getData().getId()).get("state").getAsString());
        assertEquals(second.getData().getId(), storedIds());
        assertTrue(shadowOf(controller.get().getContentResolver()).getDeletedUris()
                .contains(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, 7)));
        assertEquals(second.getData().getId(), scheduling.getScheduleSessionViewModel().sessionState.getValue().getData().getId());
        assertEquals("1", text(scheduling.getView().findViewById(R.id.tvEventBadgeCount)));
        assertEquals(R.id.schedulingFragment, navController().getCurrentDestination().getId());
    }

    @Test
    public void aFailedCancellationSaysSoAndKeepsTheBooking() {
        long now = now();
        // An id the replacement server does not know, so cancelling it fails.
        store(booking("unknown-to-the-service", now + 30 * HOUR, now + 31 * HOUR));
        SchedulingFragment scheduling = (SchedulingFragment) open(R.id.schedulingFragment);
        BookingListBottomSheet sheet = openSheet(scheduling);
        clickRow(sheet, 0, R.id.btnBookingDelete);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals("We could not cancel this booking. Please try again.",
                text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        assertEquals(1, sheet.getMBinding().reyBookingList.getAdapter().getItemCount());
        // The failed booking stays both in the list and in preferences.
        assertEquals("unknown-to-the-service", storedIds());

        // the message is given once: the sheet shown again does not repeat it
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        sheet.dismiss();
        idle();
        assertTrue(openSheet(scheduling).isAdded());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog && d.isShowing()));
    }

    @Test
    public void reschedulingCancelsAndOpensTheBookingPageOnce() throws Exception {
        BookingSuccessResponse booked = bookOnServer();
        BookingSuccessResponse kept = bookOnServer();
        store(booked, kept);
        SchedulingFragment scheduling = (SchedulingFragment) open(R.id.schedulingFragment);
        // The reschedule button opens the same sheet.
        scheduling.getView().findViewById(R.id.btnReschedule).performClick();
        idle();
        BookingListBottomSheet sheet = (BookingListBottomSheet) scheduling.getChildFragmentManager()
                .findFragmentByTag("SchedulingFragment");
        clickRow(sheet, 0, R.id.btnBookingReschedule);
        // The row's reschedule cancels the booking, closes the sheet and navigates to the booking
        // page, and the loop waits for that navigation.
        waitUntil(() -> navController().getCurrentDestination().getId() == R.id.TimekitBookingFragment);
        assertFalse(sheet.isAdded());
        assertEquals("cancelled", serverBooking(booked.getData().getId()).get("state").getAsString());
        assertEquals(kept.getData().getId(), storedIds());

        // back on the scheduling screen, the calendar icon opens the sheet with the booking left
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        idle();
        sheet = openSheet((SchedulingFragment) currentScreen());
        assertEquals(R.id.schedulingFragment, navController().getCurrentDestination().getId());
        assertTrue(sheet.isAdded());
        assertEquals(time(kept), rowTime(sheet.getMBinding().reyBookingList, 0));
        assertEquals(1, sheet.getMBinding().reyBookingList.getAdapter().getItemCount());
    }

    @Test
    public void joiningFromTheSheetStartsThatBookingsTestFlow() {
        long now = now();
        store(booking("first", now + 30 * HOUR, now + 31 * HOUR), booking("second", now + 60 * HOUR, now + 61 * HOUR));
        // The sheet may open by itself with the screen.
        SchedulingState.shouldShowBookingList = true;
        SchedulingFragment scheduling;
        try {
            scheduling = (SchedulingFragment) open(R.id.schedulingFragment);
        } finally {
            // Reset in finally so the static flag cannot reach later tests even when opening
            // fails.
            SchedulingState.shouldShowBookingList = false;
        }
        BookingListBottomSheet sheet = (BookingListBottomSheet) scheduling.getChildFragmentManager()
                .findFragmentByTag("SchedulingFragment");
        // Joining the second row rather than the first shows that the chosen booking's id is the
        // one stored before the step flow opens with scope "pretest".
        clickRow(sheet, 1, R.id.btnBookingJoin);
        idle();
        assertEquals("second", prefs().getString("current_test_booking_id"));
        assertEquals(R.id.step_fragment, navController().getCurrentDestination().getId());
        assertEquals("pretest", navController().getBackStackEntry(R.id.step_fragment).getArguments().getString("scope"));
    }

    @Test
    public void theScheduledSessionsScreenListsJoinsAndSwipesToCancel() throws Exception {
        BookingSuccessResponse first = bookOnServer();
        BookingSuccessResponse second = bookOnServer();
        // The bookings are stored second first, yet the screen lists them by start with first on
        // top.
        store(second, first);
        BookingListFragment screen = (BookingListFragment) open(R.id.bookingListFragment);
        assertEquals("Your scheduled sessions", text(screen.getView().findViewById(R.id.tvTitle)));
        RecyclerView list = screen.getView().findViewById(R.id.reyBookingList);
        assertEquals(time(first), rowTime(list, 0));
        assertEquals(time(second), rowTime(list, 1));

        // onSwiped is called directly on a new TouchCallback for the screen instead of performing
        // a swipe gesture.
        new TouchCallback(screen, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)
                .onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        // Waits until the adapter holds one item and the remaining row is bound again, because
        // rowTime reads its view holder.
        waitUntil(() -> screen.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(time(second), rowTime(list, 0));
        assertEquals("cancelled", serverBooking(first.getData().getId()).get("state").getAsString());
        assertEquals(second.getData().getId(), storedIds());

        // Join on the remaining row stores that booking's id and opens the step flow.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnBookingJoin).performClick();
        idle();
        assertEquals(second.getData().getId(), prefs().getString("current_test_booking_id"));
        assertEquals(R.id.step_fragment, navController().getCurrentDestination().getId());
    }
}
