/*
 * Turns each Resource emitted by the booking state into UI changes. LOADING shows a single
 * progress dialog kept in ProgressDialogHolder. SUCCESS and ERROR close that dialog and clear the
 * holder. SUCCESS treats its data as a cancelled booking and removes every trace of it, then
 * refreshes the fragment. ERROR shows the cancellation error dialog, and null values are ignored.
 */
package app.bottomsheet

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.work.WorkManager
import com.bellalovesme.health.qvue.android.R
import com.google.gson.Gson
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse
import com.zalvavo.bellahealth.presentation.main.MainActivity
import progress.ProgressDialogHolder.dialog
import il.DialogConfig
import il.DialogManager
import resource.Resource
import resource.Status
import prefs.AppPreferences

/**
 * T is unconstrained, but each non-null value is cast to Resource, so the observed LiveData must
 * emit Resource objects.
 */
class BookingStateObserver<T>(private val fragment: BookingListBottomSheet) :
    Observer<T?> {
    override fun onChanged(value: T?) {
        if (value != null) {
            when ((value as Resource<*>).status) {
                Status.LOADING -> {
                    // If the fragment is no longer attached, no dialog is shown.
                    val context = fragment.context ?: return
                    // The dialog is shared through ProgressDialogHolder and reused while non-null,
                    // so repeated LOADING states never stack dialogs.
                    if (dialog == null) {
                        dialog = Dialog(context, R.style.AlertDialogTheme)
                        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog!!.setContentView(R.layout.dialog_progress_standard)
                        val backgroundColor =
                            ContextCompat.getColor(context, android.R.color.transparent)
                        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(backgroundColor))
                        // It cannot be cancelled by the user. Only SUCCESS, ERROR or the
                        // fragment's onFailure close it.
                        dialog!!.setCancelable(false)
                    }
                    if (!dialog!!.isShowing) {
                        // Any exception from show() is only printed, so a failed show leaves the
                        // state unchanged.
                        try {
                            dialog!!.show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                Status.SUCCESS -> {
                    try {
                        if (dialog != null) {
                            if (dialog!!.isShowing) {
                                dialog!!.dismiss()
                            }
                            // The holder is cleared even when the dialog was not showing, so the
                            // next LOADING state builds a dialog with the current context.
                            dialog = null
                        }
                    } catch (ignore: Exception) {

                    }
                    // When the data is null, the method stops here, after the dialog has been
                    // closed.
                    val data = value.data as BookingSuccessResponse? ?: return

                    val id = data.data.id
                    // Removal matches by equals, so the emitted booking must compare equal to the
                    // stored entry for it to leave the list.
                    fragment.bookingList.remove(data)
                    // Work is cancelled by a tag equal to the booking id, so no scheduled work for
                    // this booking remains.
                    WorkManager.getInstance(fragment.requireContext()).cancelAllWorkByTag(id?:"")


                    // The activity is cast to MainActivity, so this sheet must be hosted there
                    // when a calendar event id is present.
                    data.calenderEventId?.toLong()?.let { calenderId ->
                        (fragment.activity as MainActivity).removeCalenderEvent(
                            calenderId
                        )
                    }

                    // The saved list holds only bookings loaded and still ahead when the sheet
                    // opened, so ended bookings leave storage here as well.
                    AppPreferences.putString(
                        "stored_session_booking_data",
                        Gson().toJson(fragment.bookingList)
                    )

                    // The external callback runs before the adapter is refreshed.
                    fragment.onBookingCancelled.invoke()

                    fragment.bookingAdapter.setItems(fragment.bookingList)

                    // This reads the lateinit action, so it must be set by now.
                    if (fragment.action == BookingListBottomSheet.BookingAction.Reschedule) fragment.onRescheduleResult(false)
                }

                Status.ERROR -> {
                    try {
                        if (dialog != null) {
                            if (dialog!!.isShowing) {
                                dialog!!.dismiss()
                            }
                            dialog = null
                        }
                    } catch (ignore: Exception) {

                    }
                    val description: String = fragment.getString(R.string.cancel_booking_error)
                    val buttonPositiveText: String = fragment.getString(R.string.ok)
                    val callback = CancelErrorCallback(fragment)
                    DialogManager.show(
                        fragment.context,
                        DialogConfig(
                            false, false, "", description, buttonPositiveText, "", "",
                            -1, -1, -1, -1, -1, -1, callback, null, null, null
                        )
                    )
                }
                else -> {}
            }
        }
    }
}
