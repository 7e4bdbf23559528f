/*
 * Shows the list built by StripViewModel in a bottom sheet that opens fully expanded and cannot be
 * dragged. onCreateView stores the binding, and onViewCreated sets up the behavior, the spacing
 * and the adapter contents each time a view is created. The close icon's click is handed to
 * BackClickListener with this fragment.
 */
package app.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.bellalovesme.health.qvue.android.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalvavo.bellahealth.presentation.strip.StripViewModel
import com.zalvavo.bellahealth.utils.LockableBottomSheetBehavior
import adapters.StripAdapter
import databinding.StripResultBinding
import decoration.ItemSpacingDecoration
import listeners.BackClickListener

class StripResultBottomSheet : BaseStripBottomSheetFragment() {

    companion object {
        const val REQUEST_CODE = 0
    }

    /**
     * Set in onCreateView and used through safe calls afterwards.
     */
    private var binding: StripResultBinding? = null
    /**
     * Created on first access, so the same adapter is reused if the view is recreated.
     */
    private val stripAdapter by lazy { StripAdapter() }
    /**
     * Scoped to this fragment.
     */
    private val stripViewModel: StripViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated, bound and stored, and the binding's root is returned as the
        // view.
        return inflater.run { inflate(R.layout.bottom_sheet_strip_with_result, container, false) }.let {
            StripResultBinding.bind(it)
        }.also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dialog = dialog as BottomSheetDialog
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val params = bottomSheet?.layoutParams as CoordinatorLayout.LayoutParams
        // The lockable behavior is installed in the params before from() reads it back, so the
        // settings below apply to it.
        params.behavior = LockableBottomSheetBehavior<FrameLayout>()
        view.requestLayout()
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        bottomSheetBehavior.isDraggable = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // The decoration is added on each view creation, to the recycler view of that new view.
        binding?.recyclerView?.addItemDecoration(ItemSpacingDecoration(requireContext(), R.dimen.dimen_40dp))
        binding?.recyclerView?.adapter = stripAdapter
        // The list is rebuilt from the view model each time a view is created.
        stripAdapter.setItems(stripViewModel.createStripList())
        binding?.ivShowHideBottomDialog?.setOnClickListener(BackClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog exists.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
