/*
 * Shows the providers passed in the arguments in a bottom sheet that opens fully expanded and
 * cannot be dragged. Each new view gets a fresh adapter wired to VaccineSelectCallback with this
 * fragment. The adapter is filled from the arguments, and the dialog's existing behavior is then
 * configured, with no lockable behavior installed.
 */
package app.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.bellalovesme.health.qvue.android.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalvavo.bellahealth.model.remote.StepModel
import databinding.OptionsSheetBinding
import decoration.ItemSpacingDecoration
import adapters.VaccineProviderAdapter

/**
 * Bottom sheet listing vaccine providers. The options are given through the constructor, kept in the
 * arguments (so a sheet recreated by the system shows them again) and shown in the order received.
 */
class VaccineProviderBottomSheet() : BaseBottomSheetFragment<StepModel.StepData.Step.Config.Option>() {

    /**
     * putSerializable needs the list and each Option in it to be serializable.
     */
    constructor(providers: ArrayList<StepModel.StepData.Step.Config.Option>) : this() {
        arguments = Bundle().apply { putSerializable("ARG_PROVIDERS", providers) }
    }

    /**
     * The list is read from the arguments on every access. requireArguments throws if the sheet
     * was built with the no-argument constructor and no arguments were set.
     */
    @Suppress("UNCHECKED_CAST")
    val providers: ArrayList<StepModel.StepData.Step.Config.Option>
        get() = requireArguments().getSerializable("ARG_PROVIDERS") as ArrayList<StepModel.StepData.Step.Config.Option>

    /**
     * Set in onCreateView. Only the return of the root view skips the null check.
     */
    private var mBinding: OptionsSheetBinding? = null
    
    /**
     * Assigned in onViewCreated, so it must not be used before the view exists.
     */
    private lateinit var vaccineAdapter: VaccineProviderAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        inflater.run { inflate(R.layout.bottom_sheet_vaccine_provider, container, false) }.also {
            mBinding = OptionsSheetBinding.bind(it)
        }
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vaccineAdapter = VaccineProviderAdapter(VaccineSelectCallback(this))
        mBinding?.rvVaccineProviders?.apply {
            adapter = vaccineAdapter
            // Items are spaced using the dimen_27dp resource.
            addItemDecoration(ItemSpacingDecoration(requireContext(), R.dimen.dimen_27dp))
        }
        vaccineAdapter.setItems(providers)
        val dialog = dialog as BottomSheetDialog
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // Unlike the other sheets, this uses the behavior the dialog already holds rather than
        // installing LockableBottomSheetBehavior.
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        bottomSheetBehavior.isDraggable = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
