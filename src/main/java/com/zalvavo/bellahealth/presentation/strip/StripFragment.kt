/*
 * Presents the strip-type picker step of a guided test. It restores the previously chosen strip
 * type from preferences, shows the current step's title, question and progress, and lets the user
 * pick a strip in a grid. Selection is shared through the activity-scoped StripViewModel, whose
 * resultDataModel is rebuilt on every onViewCreated and whose listOfStrip also feeds the adapter,
 * so adapter positions index that list. Each pick is written to AppPreferences under
 * SelectedStripeTYPE, which is where the next visit reads its selection from. The continue button
 * stays invisible until the view model reports a selection, and it then routes by the step name
 * held in TestStepViewModel.
 */
package com.zalvavo.bellahealth.presentation.strip

import adapters.StripAdapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import base.BaseFragment

import com.bellalovesme.health.qvue.android.BuildConfig
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.model.local.ResultDataModel
import com.zalvavo.bellahealth.model.local.StripDataModel
import com.zalvavo.bellahealth.presentation.testque.TestStepViewModel

import databinding.FragmentStripBinding
import databinding.ToolbarBinding

import decoration.ItemSpacingDecoration

import extensions.invisible
import extensions.setEnabledState
import extensions.setStepCount
import extensions.setStepProgress
import extensions.visible

import prefs.AppPreferences

import app.toolbar.ToolbarConfig

class StripFragment : BaseFragment<FragmentStripBinding>() {
    private val testStepViewModel: TestStepViewModel by activityViewModels()
    val stripViewModel: StripViewModel by activityViewModels()
    private val stripAdapter = StripAdapter()
    private var selectedPosition = -1
    /**
     * Set from the FROM_HOME argument; only the read_result_timer branch of
     * navigateByReadResultState reads it.
     */
    private var fromWidget=false

    /**
     * Binds each view by ID by hand and fails fast with a NullPointerException that names the
     * missing resource; progress_result and toolbar_result are bound as nested toolbar layouts,
     * the first through bindProgress.
     */
    override fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): FragmentStripBinding {
        val root = layoutInflater.inflate(R.layout.fragment_strip, container, false)

        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val btnContinueResult: AppCompatButton =
            ViewBindings.findChildViewById<AppCompatButton>(root, R.id.btn_continue_result)
                ?: throw missingView(R.id.btn_continue_result)
        val btnMsgBella: AppCompatButton =
            ViewBindings.findChildViewById<AppCompatButton>(root, R.id.btnMsgBella)
                ?: throw missingView(R.id.btnMsgBella)
        val guidelineEndResult: Guideline =
            ViewBindings.findChildViewById<Guideline>(root, R.id.guideline_end_result)
                ?: throw missingView(R.id.guideline_end_result)
        val guidelineStartResult: Guideline =
            ViewBindings.findChildViewById<Guideline>(root, R.id.guideline_start_result)
                ?: throw missingView(R.id.guideline_start_result)
        val progressResult: View =
            ViewBindings.findChildViewById<View>(root, R.id.progress_result)
                ?: throw missingView(R.id.progress_result)
        val progressBinding: ToolbarBinding = ToolbarBinding.bindProgress(progressResult)
        val rvStrip: RecyclerView =
            ViewBindings.findChildViewById<RecyclerView>(root, R.id.rvStrip)
                ?: throw missingView(R.id.rvStrip)
        val toolbarResult: View =
            ViewBindings.findChildViewById<View>(root, R.id.toolbar_result)
                ?: throw missingView(R.id.toolbar_result)
        val toolbar: ToolbarBinding = ToolbarBinding.bind(toolbarResult)
        val tvProgressResult: AppCompatTextView =
            ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_progress_result)
                ?: throw missingView(R.id.tv_progress_result)
        val tvQueResult: AppCompatTextView =
            ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_que_result)
                ?: throw missingView(R.id.tv_que_result)
        val tvTitleResult: AppCompatTextView =
            ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_title_result)
                ?: throw missingView(R.id.tv_title_result)
        val viewGradientResult: View =
            ViewBindings.findChildViewById<View>(root, R.id.view_gradient_result)
                ?: throw missingView(R.id.view_gradient_result)
        val whiteShadow: View =
            ViewBindings.findChildViewById<View>(root, R.id.whiteShadow)
                ?: throw missingView(R.id.whiteShadow)

        return FragmentStripBinding(
            root as ConstraintLayout,
            btnContinueResult,
            btnMsgBella,
            guidelineEndResult,
            guidelineStartResult,
            progressBinding,
            rvStrip,
            toolbar,
            tvProgressResult,
            tvQueResult,
            tvTitleResult,
            viewGradientResult,
            whiteShadow
        )

    }

    /**
     * The toolbar shows navigation_menu with only menuMore wired, to openMoreDialog; the
     * navigation icon goes through the activity's back handling, which reaches the callback
     * registered in onViewCreated.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        val ids: MutableList<Int> = mutableListOf()
        val menus = listOf(R.id.menuMore)

        val onMenuItemClicked: (Int) -> Unit = { id ->
            when (id) {
                R.id.menuMore -> {
                    openMoreDialog()
                }
            }
        }
        ids.addAll(menus)

        return ToolbarConfig(
            R.id.toolbar,
            -1,
            "",
            "",
            -1,
            -1,
            -1,
            R.attr.attAppBackArrow,
            R.menu.navigation_menu,
            View.OnClickListener { requireActivity().onBackPressed() },
            ids,
            android.view.MenuItem.OnMenuItemClickListener { onMenuItemClicked(it.itemId); true },
            null,
            -1,
            false,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh ResultDataModel drops any earlier list and position, so the selection is always
        // rebuilt from the stored strip type below.
        stripViewModel.resultDataModel = ResultDataModel()
        val listTest = stripViewModel.getStrips()
        val selectedStrip =
            AppPreferences.getInt("SelectedStripeTYPE")
        // Every strip whose type equals the stored type is flagged selected, so duplicate types
        // would all be flagged.
        val listSelectedTest: (strip: StripDataModel) -> Boolean = { selectedStrip == it.type }
        val selectedTest = listTest.filter(listSelectedTest)
        selectedTest.forEach { it.isSelected = true }
        stripViewModel.resultDataModel?.run {
            listOfStrip = listTest
        }
        // Only the first flagged index is kept: with types [1, 2, 2] and a stored type of 2,
        // indices 1 and 2 are flagged and lastSelectedStripPosition becomes 1.
        if (stripViewModel.hasSelectedStrip()) {
            val listOfSelectedItem = listTest.withIndex().filter { it.value.isSelected }
            val selectedPositions = listOfSelectedItem.map { s -> s.index }
            if (selectedPositions.isNotEmpty()) {
                stripViewModel.resultDataModel?.lastSelectedStripPosition = selectedPositions[0]
            }
        }
        fromWidget = arguments?.getBoolean("FROM_HOME")?:false
        timber.log.Timber.tag("StripFragment").d("isFromWidget >>> $fromWidget")

        // get the Current test from local
        testStepViewModel.run {
                setCurrentScreen("stripe")
                // Title and question are resource names resolved at runtime; a name with no
                // matching string resource yields identifier 0, and getText then throws
                // Resources.NotFoundException.
                getCurrentTestStep()?.run {
                    binding.tvTitleResult.text = requireContext().getText(
                        requireContext().resources.getIdentifier(this.title, "string", requireContext().packageName),
                    )
                    binding.tvQueResult.text = requireContext().getText(
                        requireContext().resources.getIdentifier(
                            this.question, "string", requireContext().packageName
                        )
                    )
                    val totalStep = getTotalSteps()
                    binding.tvProgressResult.setStepCount(this.currentStep, totalStep)
                    binding.progressResult.setStepProgress(this.currentStep, totalStep)
                }
            }
        // The layout manager must be a GridLayoutManager already set in the layout; the three
        // listed flavors get two columns and all others get three.
        binding.rvStrip.adapter = stripAdapter
        (binding.rvStrip.layoutManager as GridLayoutManager).spanCount =
            if (BuildConfig.FLAVOR_environment_name == "qVue" || BuildConfig.FLAVOR_environment_name == "qVueInternal" || BuildConfig.FLAVOR_environment_name == "quidel") 2 else 3
        binding.rvStrip.addItemDecoration(ItemSpacingDecoration(requireActivity(), R.dimen.dimen_10dp))
        // Positions from the adapter index resultDataModel.listOfStrip, the same list handed to
        // setItems, so the stored type matches the tapped strip; the continue button is refreshed
        // right after.
        stripAdapter.onItemSelected = { position ->
            selectedPosition = position
            AppPreferences.putInt("SelectedStripeTYPE", stripViewModel.resultDataModel!!.listOfStrip[position].type)
            updateContinueVisibility()
        }
        stripViewModel.resultDataModel?.run {
            // Only a non-negative position found above is pre-selected, and this happens before
            // the items are set on the adapter.
            if (this.lastSelectedStripPosition > -1) {
                stripAdapter.setSelectedItem( this.lastSelectedStripPosition,this.listOfStrip[this.lastSelectedStripPosition])
            }
        }
        stripViewModel.resultDataModel?.listOfStrip?.let {
            stripAdapter.setItems(it)
        }
        updateContinueVisibility()
        setChatIdentifier("testingStep4")
        // Tied to viewLifecycleOwner so the handler goes away with the view; back always pops the
        // back stack instead of the default behavior.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                popBackStack()
            }
        })
        binding.btnContinueResult.setOnClickListener { navigateByReadResultState() }
        binding.btnMsgBella.setOnClickListener { openChat() }
        // Records this screen as the last test step shown, under LAST_TEST_FRAGMENT_NAME.
        AppPreferences.putString("LAST_TEST_FRAGMENT_NAME", "LAST_TEST_FRAGMENT_STRIP")
    }

    override fun getScreenName(): String = "StripFragment"

    /**
     * Enables or disables the chat button to follow isEnabled.
     */
    override fun onVisibilityChanged(isEnabled: Boolean) {
        binding.btnMsgBella.setEnabledState(isEnabled)
    }

    /**
     * Shows or hides the button and the white shadow together, driven only by hasSelectedStrip, so
     * it must be called after every selection change.
     */
    fun updateContinueVisibility() {
        if (stripViewModel.hasSelectedStrip()) {
            binding.btnContinueResult.visible()
            binding.whiteShadow.visible()
        } else {
            binding.btnContinueResult.invisible()
            binding.whiteShadow.invisible()
        }
    }

    /**
     * Marks read_result_timer as the current screen before reading the step name, then routes by
     * that name; every branch except how_to_read_result_screen pops this fragment first.
     */
    fun navigateByReadResultState() {
        testStepViewModel.setCurrentScreen("read_result_timer")
        val bundle = Bundle()

        when (testStepViewModel.getCurrentStepName()) {
            "stripe" -> {
               popBackStack()
               navigateTo(R.id.stripFragment)
            }
            "video" -> {
                popBackStack()
                navigateTo(R.id.testVideoFragment)
            }

            "timer" -> {
               popBackStack()
                // The timer screen is opened with auto-start off.
                bundle.putBoolean("had_to_auto_start_timer", false)
                navigateWithArgs(R.id.GeneralTimerFragment, bundle)
            }

            "how_to_read_result_screen" -> {
                navigateTo(R.id.readResultFragment)
            }
            "read_result_timer" ->{
                // Entry from FROM_HOME goes on to timerFragment with CAN_GO_BACK set; otherwise
                // this fragment is only popped.
                if(fromWidget){
                    popBackStack()
                    bundle.putBoolean("CAN_GO_BACK",true)
                    navigateWithArgs(R.id.timerFragment,bundle)
                }else{
                    popBackStack()
                }
            }
            else -> {
                popBackStack()
            }
        }
    }
    companion object{
        const val DEFAULT_INDEX =0
    }
}
