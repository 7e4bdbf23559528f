/*
 * Shows the stored session bookings that have not yet ended in a bottom sheet that opens fully
 * expanded and cannot be dragged. When the view is created, the sheet reads a JSON list from
 * AppPreferences, but only if proctoring is enabled for the organisation. It sorts that list,
 * drops bookings whose end time has passed and hands the rest to the adapter. BookingStateObserver
 * then watches the view model's booking state and works on the same bookingList field, so the
 * adapter contents and the stored preference value stay in step after a cancellation. action must
 * be set before a successful cancellation reaches that observer.
 */
package app.bottomsheet

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bellalovesme.health.qvue.android.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse
import com.zalvavo.bellahealth.presentation.appcontroller.AppController
import com.zalvavo.bellahealth.presentation.timekit.bookinglist.BookingListViewModel
import com.zalvavo.bellahealth.presentation.vaccinestatus.VaccineStatusViewModelV5
import com.zalvavo.bellahealth.utils.LockableBottomSheetBehavior
import bookings.BookingAdapter
import databinding.BottomSheetBookingListBinding
import ml.DateFormatter
import flags.SheetFlags
import prefs.AppPreferences
import il.DialogManager
import il.DialogConfig
import progress.ProgressDialogHolder
import java.util.Calendar
import java.util.Collections

/**
 * Bottom sheet listing the stored session bookings that have not yet ended. onRescheduleResult is
 * called with false after a cancellation that finishes while action is Reschedule, and
 * onBookingCancelled after every successful cancellation. The default callbacks give the
 * no-argument constructor that a sheet recreated by the system is built with.
 */
class BookingListBottomSheet(
    val onRescheduleResult: (Boolean) -> Unit = {},
    val onBookingCancelled: () -> Unit = {}
) : BaseBottomSheetFragment2() {

    // Set in onCreateView. Every later access goes through safe calls except the return of the
    // root view.
    var mBinding: BottomSheetBookingListBinding? = null

    companion object {
        const val REQUEST_CODE = 0
    }

    // Assigned only at the end of onViewCreated, so it is null until the view exists.
    var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    
    enum class BookingAction {
        Reschedule,
        Delete
    }
    
    // Read by BookingStateObserver on SUCCESS. Reading it before it is assigned throws
    // UninitializedPropertyAccessException.
    lateinit var action:BookingAction
    // Replaced in onViewCreated by the filtered list. The observer removes cancelled bookings from
    // it and writes it back to preferences. It stays empty when the stored data is empty or
    // proctoring is not enabled.
    var bookingList: ArrayList<BookingSuccessResponse> = arrayListOf()
    
    // Built on first access, so the same adapter and its four click actions, each holding this
    // fragment, outlive any recreation of the view.
    val bookingAdapter: BookingAdapter by lazy {
        BookingAdapter(RescheduleClickAction(this), DeleteClickAction(this), JoinClickAction(this), DetailClickAction(this))
    }
    // Scoped to this fragment, so its booking state is not shared with other screens.
    val bookingViewModel: BookingListViewModel by viewModels()
    private val vaccineStatusViewModel: VaccineStatusViewModelV5 by activityViewModels()


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because the style must be set before the dialog is created for the
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NORMAL,R.style.CustomBottomSheetDialogTheme);
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated with attachToRoot false, because the dialog fragment attaches the
        // returned root itself.
        inflater.run { inflate(R.layout.bottom_sheet_booking_list, container, false) }.also {
            mBinding = BottomSheetBookingListBinding.bind(it)
        }
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reset to false every time a view is created.
        SheetFlags.locked = false

        val displayMetrics = DisplayMetrics()
        // From API 30 the real metrics of the activity's display are used. Older versions read the
        // default display. If the activity is null, the metrics stay zero and the background gets
        // height 0.
        if (Build.VERSION.SDK_INT >= 30) {
            val display: Display? = activity?.display
            display?.getRealMetrics(displayMetrics)
        } else {
            val display: Display? = activity?.windowManager?.defaultDisplay
            display?.getMetrics(displayMetrics)
        }
        // The background takes 80% of the screen height; for example, 2400 px gives 1920.
        mBinding?.viewBG?.layoutParams?.height =
            (displayMetrics.heightPixels * 0.8).toInt()
        // The params are assigned back so the view lays out again with the new height.
        mBinding?.viewBG?.setLayoutParams(mBinding?.viewBG?.layoutParams)
        mBinding?.reyBookingList?.adapter = bookingAdapter

        if (!AppPreferences.getString("stored_session_booking_data").isNullOrEmpty() && AppController.organizationCodeResp?.proctoring_enabled == true) {

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // BookingSuccessResponse objects rather than plain maps.
            val sessionBookingData: ArrayList<BookingSuccessResponse> = Gson().fromJson(
                AppPreferences.getString("stored_session_booking_data"),
                object : TypeToken<ArrayList<BookingSuccessResponse>>() {}.type
            )

            // The order comes from BookingDateComparator. Collections.sort is stable, so bookings
            // that compare equal keep their stored order.
            if(sessionBookingData.size>1)
                Collections.sort(sessionBookingData,BookingDateComparator())
            // The converted value is not used
            for (booking in sessionBookingData) {
                DateFormatter.convert(
                    booking.data.end.toString(),
                    "yyyy-MM-dd'T'HH:mm:ssZ",
                    "yyyy-MM-dd hh:mm a"
                )
            }
            val list:ArrayList<BookingSuccessResponse> = arrayListOf()

            // Keep only bookings whose end time is still ahead
            for (booking in sessionBookingData) {
                // A missing or unparseable end time becomes 0, which is never greater than the
                // current time, so such a booking is dropped.
                val endTime =  DateFormatter.parse(booking.data.end.toString(), "yyyy-MM-dd'T'HH:mm:ssZ")?.time ?: 0L
                // The current time is read again for each booking.
                val current = Calendar.getInstance().time.time
                if(endTime>current){
                    list.add(booking)
                }
            }
            bookingList = list

            bookingAdapter.setItems(bookingList)
        }
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // is added again with the next view.
        bookingViewModel.bookingState.observe(viewLifecycleOwner,
            BookingStateObserver(this)
        )

        val dialog = dialog as BottomSheetDialog
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val params = bottomSheet?.layoutParams as CoordinatorLayout.LayoutParams
        // The default behavior is replaced by LockableBottomSheetBehavior, and requestLayout makes
        // the parent apply the new params.
        params.behavior = LockableBottomSheetBehavior<FrameLayout>()
        view.requestLayout()
        // from() reads the behavior stored in these params, so the settings below apply to the
        // lockable behavior just installed.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        bottomSheetBehavior?.isDraggable = false
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }



    /** The booking service could not find the city: the progress dialog closes and the error shows. */
    fun onFailure() {
        // Nulling the shared holder makes the next LOADING state in BookingStateObserver build a
        // fresh progress dialog. The error dialog uses the same config as the observer's ERROR
        // branch.
        ProgressDialogHolder.dialog?.dismiss()
        ProgressDialogHolder.dialog = null
        DialogManager.show(
            context,
            DialogConfig(
                false, false, "", getString(R.string.cancel_booking_error), getString(R.string.ok), "", "",
                -1, -1, -1, -1, -1, -1, CancelErrorCallback(this), null, null, null
            )
        )
    }
}
