/*
 * Callbacks for the buttons of a booking-list row. Reschedule and Delete both cancel the booking
 * through the sheet's view model; they differ only in the action they record on the sheet first.
 * Join saves the booking id and reports success to the sheet, and a plain tap shows the booking's
 * details.
 */
package app.bottomsheet

import android.app.Dialog
import bookings.BookingAdapter
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse
import il.DialogConfig
import prefs.AppPreferences

/** A row's Reschedule: cancels the booking, then a new slot is booked. */
class RescheduleClickAction(private val sheet: BookingListBottomSheet) : (BookingSuccessResponse) -> Unit {
    override fun invoke(booking: BookingSuccessResponse) {
        // Recorded before the cancel call, so the sheet already holds the action when the
        // cancellation starts.
        sheet.action = BookingListBottomSheet.BookingAction.Reschedule
        sheet.bookingViewModel.cancelBooking(booking)
    }
}

/** A row's Delete: cancels the booking. */
class DeleteClickAction(private val sheet: BookingListBottomSheet) : (BookingSuccessResponse) -> Unit {
    override fun invoke(booking: BookingSuccessResponse) {
        sheet.action = BookingListBottomSheet.BookingAction.Delete
        sheet.bookingViewModel.cancelBooking(booking)
    }
}

/** A row's Join: starts the test flow for that booking. */
class JoinClickAction(private val sheet: BookingListBottomSheet) : (BookingSuccessResponse) -> Unit {
    override fun invoke(booking: BookingSuccessResponse) {
        // A booking without an id is stored as an empty string. The id is saved before
        // onRescheduleResult, so it is in place when the flow continues.
        AppPreferences.putString("current_test_booking_id", booking.data.id ?: "")
        sheet.onRescheduleResult(true)
    }
}

/** A tap on a row: the booking's details. */
class DetailClickAction(private val sheet: BookingListBottomSheet) : (BookingSuccessResponse) -> Unit {
    override fun invoke(booking: BookingSuccessResponse) {
        // requireContext throws if the sheet is no longer attached.
        BookingAdapter.showDetails(sheet.requireContext(), booking)
    }
}

/** OK on the failed-cancellation message. */
class CancelErrorCallback(@Suppress("UNUSED_PARAMETER") sheet: BookingListBottomSheet) : DialogConfig.DialogCallback {
    override fun onClick(dialog: Dialog?) {
        dialog?.dismiss()
    }
}
