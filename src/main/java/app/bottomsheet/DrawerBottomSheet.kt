/*
 * Shows up to three lists of BottomSheetItem (now, later and reminder) in an expanded sheet that
 * can be swiped away. onCreate copies each list out of the arguments. onViewCreated gives each
 * list its own adapter and hides the sections that have nothing to show. onDismiss passes the
 * close on to an optional DismissListener. Only the now list gets click and select listeners; the
 * other two use SimpleItemsAdapter with no listener set here.
 */
package app.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bellalovesme.health.qvue.android.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalvavo.bellahealth.model.local.BottomSheetItem
import databinding.DrawerSheetBinding
import listeners.BackClickListener
import decoration.ItemSpacingDecoration
import adapters.DrawerItemsAdapter
import adapters.SimpleItemsAdapter
import extensions.hide

/**
 * Sheet with three sections (now, later, reminder), each filled from its own argument list. The default
 * callback gives the no-argument constructor that a sheet recreated by the system is built with.
 */
class DrawerBottomSheet(val resetCurrentTestStep: () -> Unit = {}) : BaseBottomSheetFragment<Int>() {

    var binding: DrawerSheetBinding? = null
    // Empty until onCreate finds the matching argument; an empty list hides its whole section in
    // onViewCreated.
    var nowItems: ArrayList<BottomSheetItem> = ArrayList()
    var laterItems: ArrayList<BottomSheetItem> = ArrayList()
    var reminderItems: ArrayList<BottomSheetItem> = ArrayList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DrawerSheetBinding.bind(inflater.inflate(R.layout.dialog_bottom_drawer, container, false))
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.closeButton?.setOnClickListener(
            BackClickListener(this)
        )

        binding!!.nowList.addItemDecoration(ItemSpacingDecoration(requireContext(), R.dimen.dimen_24dp))
        binding!!.laterList.addItemDecoration(ItemSpacingDecoration(requireContext(), R.dimen.dimen_24dp))
        binding!!.reminderList.addItemDecoration(ItemSpacingDecoration(requireContext(), R.dimen.dimen_24dp))

        val nowAdapter = DrawerItemsAdapter(
            DrawerClickListener(this)
        )
        val laterAdapter = SimpleItemsAdapter()
        val reminderAdapter = SimpleItemsAdapter()

        nowAdapter.setItems(nowItems)
        laterAdapter.setItems(laterItems)
        reminderAdapter.setItems(reminderItems)
        if (nowItems.isEmpty()) {
            binding?.nowTitle?.hide()
            binding?.nowList?.hide()
        }
        if (laterItems.isEmpty()) {
            binding?.laterTitle?.hide()
            binding?.laterList?.hide()
        }

        // An empty reminder list hides both the title and the list. A non-empty list that holds
        // the monitor_yourself_for_10_days item shows the list but hides the title. Any other
        // non-empty list shows both.
        if (reminderItems.isNotEmpty()) {
            if (reminderItems.firstOrNull { it.label == R.string.monitor_yourself_for_10_days } != null) {
                binding?.reminderTitle?.hide()
            }
        } else {
            binding?.reminderTitle?.hide()
            binding?.reminderList?.hide()
        }

        binding!!.laterList.adapter = laterAdapter
        binding!!.nowList.adapter = nowAdapter
        binding!!.reminderList.adapter = reminderAdapter

        // Besides the DrawerClickListener passed to its constructor, the now adapter also gets a
        // DrawerItemSelectListener, assigned after the adapter is attached.
        nowAdapter.listener = DrawerItemSelectListener(this)

        // Expand Sheet
        val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)

        val mBehavior = BottomSheetBehavior.from(bottomSheet!!)
        // Unlike the date picker sheet, this one stays hideable, so it can be swiped away.
        mBehavior.isHideable = true
        mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // Each list is read in its own try block, so a bad value under one key leaves only that
        // list empty. With no arguments at all, requireArguments throws, the catch prints it, and
        // all three lists stay empty.
        try {
            if (requireArguments().containsKey("ARG_NOW_BOTTOM_SHEET_ITEMS")) {
                // A null stored under this key fails the !! and is caught below, which keeps the
                // empty list.
                nowItems = requireArguments().getSerializable("ARG_NOW_BOTTOM_SHEET_ITEMS")!! as ArrayList<BottomSheetItem>
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (requireArguments().containsKey("ARG_LATER_BOTTOM_SHEET_ITEMS")) {
                laterItems = requireArguments().getSerializable("ARG_LATER_BOTTOM_SHEET_ITEMS") as ArrayList<BottomSheetItem>
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (requireArguments().containsKey("ARG_REMINDER_BOTTOM_SHEET_ITEMS")) {
                reminderItems = requireArguments().getSerializable("ARG_REMINDER_BOTTOM_SHEET_ITEMS") as ArrayList<BottomSheetItem>
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /** Told when the sheet closes. */
    interface DismissListener {
        fun onDismiss()
    }

    // Held only in memory, not in the arguments, so a sheet recreated by the system has no
    // listener until setDismissListener is called again.
    private var dismissListener: DismissListener? = null

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        // The listener is told only after the base class has handled the dismissal.
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }
}
