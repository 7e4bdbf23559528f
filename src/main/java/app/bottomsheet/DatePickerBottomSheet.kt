/*
 * Shows a date wheel in a bottom sheet that cannot be hidden and snaps back to fully expanded
 * whenever it is dragged. The date to preselect is stored as a string in the fragment arguments.
 * onCreateView builds the binding by hand. onViewCreated then limits the picker to the last ten
 * years, applies that date, wires the confirm button and locks the sheet's behavior.
 */
package app.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.bellalovesme.health.qvue.android.R
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.BottomSheetDatePickerBinding
import listeners.BackClickListener
import ml.DateFormatter
import java.util.Calendar
import java.util.Date

/** The date picker; the selected date is kept in the arguments, so a sheet recreated by the system shows it again. */
class DatePickerBottomSheet() : BaseBottomSheetFragment<Long>() {

    /**
     * Puts the string, which may be null, under ARG_SELECTED_DATE; the no-argument constructor
     * leaves the arguments unset.
     */
    constructor(selectedDate: String?) : this() {
        arguments = Bundle().apply { putString("ARG_SELECTED_DATE", selectedDate) }
    }

    /**
     * Read from the arguments on every access; requireArguments throws IllegalStateException if no
     * Bundle was ever set.
     */
    val selectedDate: String?
        get() = requireArguments().getString("ARG_SELECTED_DATE")

    /**
     * Null until onCreateView succeeds, which is why onViewCreated reads it with safe calls.
     */
    var binding: BottomSheetDatePickerBinding? = null
    /**
     * Kept as a field so the state callback below can force the sheet back to expanded.
     */
    var behavior: BottomSheetBehavior<FrameLayout>? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_date_picker, container, false)
        // Bind the child views by hand; the id of the first missing one is reported
        var missingId = R.id.btnConfirm
        // Each view is looked up only if the one before it was found, and missingId is moved ahead
        // before every lookup, so the thrown message names the first id that was absent.
        val btnConfirm = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnConfirm)
        if (btnConfirm != null) {
            missingId = R.id.datepicker
            val datepicker = ViewBindings.findChildViewById<SingleDateAndTimePicker>(view, R.id.datepicker)
            if (datepicker != null) {
                missingId = R.id.viewPick
                val viewPick = ViewBindings.findChildViewById<View>(view, R.id.viewPick)
                if (viewPick != null) {
                    // The cast throws ClassCastException if the layout's root is not a
                    // ConstraintLayout.
                    binding = BottomSheetDatePickerBinding(view as ConstraintLayout, btnConfirm, datepicker, viewPick)
                    return binding!!.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val picker = binding?.datepicker
        val calendar = Calendar.getInstance()
        // The minimum is ten years before now and the maximum is the moment onViewCreated runs, so
        // later dates cannot be picked.
        calendar.add(Calendar.YEAR, -10)
        picker?.setMinDate(calendar.time)
        picker?.setMaxDate(Calendar.getInstance().time)

        // The string must be month/day/four-digit year; if DateFormatter.parse yields null, the
        // default date's time becomes 0L.
        if (!selectedDate.isNullOrEmpty() && picker != null) {
            picker.setDefaultDate(
                Date().also {
                    it.time = DateFormatter.parse(selectedDate, "MM/dd/yyyy")?.time ?: 0L
                })
        }
        binding?.btnConfirm?.setOnClickListener(
            BackClickListener(this)
        )

        // design_bottom_sheet is the Material frame that holds the content; the !! throws if the
        // dialog has no such view.
        val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
        behavior = BottomSheetBehavior.from(bottomSheet!!)
        // Not hideable, so a swipe cannot dismiss the sheet.
        behavior?.isHideable = false
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // To Always Keep Dialog Shown
        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Nothing to do while the sheet slides
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Force behavior to remain in STATE_EXPANDED
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
