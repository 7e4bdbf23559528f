/*
 * Lists BottomSheetItem options in a sheet. onCreate reads them from the arg_bottom_sheet_items
 * argument, and onCreateView binds the layout's RecyclerView and view3 by hand. onViewCreated then
 * fills an OptionsAdapter and sets an OptionSelectListener on it.
 */
package app.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.model.local.BottomSheetItem
import databinding.OptionsSheetBinding
import decoration.ItemSpacingDecoration
import adapters.OptionsAdapter

class OptionsBottomSheet : BaseBottomSheetFragment<Int>() {
    var binding: OptionsSheetBinding? = null
    /**
     * Stays empty if the argument is missing or null; the adapter then shows nothing.
     */
    var items: ArrayList<BottomSheetItem> = ArrayList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_edit_saving_account, container, false)
        // Bind the child views by hand; the id of the first missing one is reported
        var missingId = R.id.rvOption
        // rvOption is looked up first and view3 only if rvOption exists, so the message names
        // whichever of the two was absent first.
        val rvOption = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvOption)
        if (rvOption != null) {
            missingId = R.id.view3
            val view3 = ViewBindings.findChildViewById<View>(view, R.id.view3)
            if (view3 != null) {
                binding = OptionsSheetBinding(view as ConstraintLayout, rvOption, view3, 1)
                return binding!!.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = OptionsAdapter()
        binding!!.rvOption.addItemDecoration(ItemSpacingDecoration(requireContext(), R.dimen.dimen_24dp))
        adapter.setItems(items)
        binding!!.rvOption.adapter = adapter
        adapter.listener = OptionSelectListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // The key is lower-case, unlike the keys read by DrawerBottomSheet, so a caller must store
        // the list under exactly this name. Any exception, including the one requireArguments
        // throws when no arguments were set, is only printed.
        try {
            if (requireArguments().containsKey("arg_bottom_sheet_items")) {
                items = requireArguments().getSerializable("arg_bottom_sheet_items") as ArrayList<BottomSheetItem>
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
