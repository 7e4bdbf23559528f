/*
 * Runs a two-step screen for reporting a PCR test. Step 1 takes a kit id, and step 2 takes a
 * positive, negative or other result from radio buttons. viewModel.index holds the current step.
 * updateViews redraws the progress bar, question text and visible inputs from that step, and
 * onClick validates the step before moving on or leaving. On step 2, Continue submits only when
 * consentInfo reports consent to study, using the shared LoadingOverlay and a progress dialog kept
 * in ProgressDialogHolder.
 */
package com.zalvavo.bellahealth.presentation.pcr

import ak.ProgressDialogHolder
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.viewbinding.ViewBinding
import com.bellalovesme.health.qvue.android.R
import ck.PcrCallback
import ck.PcrObserver
import ck.PcrTextWatcher
import ck.PcrViewModel
import ej.FragmentSubmitPcrBinding
import ge.ConsentInfo
import hl.SubmitKitCallback
import kf.DelayedStateUpdate
import mf.BackClickListener
import mj.MenuItemClickListener
import q.UiUpdateTask
import base.BaseFragment
import extensions.disable
import extensions.enable
import extensions.hide
import extensions.setStepCount
import extensions.setStepProgress
import extensions.show
import app.toolbar.ToolbarConfig
import yi.LoadingOverlay
import zi.ScreenType

class SubmitPCRFragment : BaseFragment<ViewBinding>(), View.OnClickListener {
    /**
     * Starts null, and onClick treats null as no consent, so submission goes to DelayedStateUpdate
     * until something assigns this.
     */
    var consentInfo: ConsentInfo? = null
    lateinit var mBinding: FragmentSubmitPcrBinding
    lateinit var viewModel: PcrViewModel
    /**
     * Both listeners are built with this fragment at construction and handed to the toolbar
     * through getToolbarConfig.
     */
    val menuItemClickListener: MenuItem.OnMenuItemClickListener = MenuItemClickListener(this)
    val navigationClickListener: View.OnClickListener = BackClickListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /** A submission still running when the screen goes gets no answer here: its dialog closes with the screen. */
    override fun onDestroy() {
        super.onDestroy()
        ProgressDialogHolder.progressDialog?.dismiss()
        ProgressDialogHolder.progressDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to this fragment, so the step index is kept across configuration
        // changes. It must be set before updateViews, which reads index and the question lists.
        viewModel = ViewModelProvider(this@SubmitPCRFragment)[PcrViewModel::class.java]
        updateViews()
        // Back presses go to PcrObserver only while the view lifecycle is active.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, PcrObserver(this))
        // Creates the shared LoadingOverlay on first use and stores it, so later screens and the
        // submit path reuse one instance.
        var loadingOverlay = LoadingOverlay.instance
        if (loadingOverlay == null) {
            loadingOverlay = LoadingOverlay()
            LoadingOverlay.instance = loadingOverlay
        }
        loadingOverlay.loadConsent(requireContext(), false, PcrCallback(this))
        setChatIdentifier("pcr")
        mBinding.btnPcrSkip.setOnClickListener(this)
        mBinding.btnPcrContinue.setOnClickListener(this)
        // Listeners are attached after updateViews, so the first kit id check runs from
        // updateViews rather than from the watcher.
        mBinding.edtPcrKitId.addTextChangedListener(PcrTextWatcher(this))
    }

    override fun getScreenType(): ScreenType =
        ScreenType.SUBMIT_PCR_RESULT

    override fun getScreenName(): String =
        CLASS_NAME

    override fun onVisibilityChanged(isVisible: Boolean) {
        TODO("Not yet implemented")
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        mBinding = FragmentSubmitPcrBinding.inflate(layoutInflater, parent, false)
        return mBinding
    }

    override fun getToolbarConfig(): ToolbarConfig {
        val menuItems: MutableList<Int> = ArrayList()
        // Only the menuMore item from navigation_menu is listed for the toolbar.
        menuItems.addAll(listOf(R.id.menuMore))
        return ToolbarConfig(
            R.id.toolbar, -1, "", "", -1, -1, -1,
            R.attr.attAppBackArrow, R.menu.navigation_menu,
            navigationClickListener, menuItems, menuItemClickListener,
            null, -1, false, false
        )
    }

    fun onKitIdChanged() {
        // Continue is enabled only at exactly 11 characters; 10 or 12 characters both disable it.
        if (mBinding.edtPcrKitId.text.toString().length == 11) {
            mBinding.btnPcrContinue.enable()
            // Hide the soft keyboard once a complete kit id has been entered
            val activity: Activity = requireActivity()
            val kitIdView: View? = mBinding.edtPcrKitId
            if (!activity.isFinishing && kitIdView != null) {
                val inputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(kitIdView.windowToken, 0)
            }
        } else {
            mBinding.btnPcrContinue.disable()
        }
    }

    fun updateViews() {
        // index is treated as 1-based, so index 1 reads listOfQue[0] and listOfSuggestions[0].
        mBinding.pbPcr.setStepProgress(viewModel.index, viewModel.total)
        mBinding.tvStepIndicator.setStepCount(viewModel.index, viewModel.total)
        mBinding.tvPcrQuestion.text = viewModel.listOfQue[viewModel.index - 1]
        mBinding.tvQueSuggestion.text = viewModel.listOfSuggestions[viewModel.index - 1]
        // On step 2, Continue is enabled regardless of input because the radio selection is
        // checked on click. On step 1, enablement comes from onKitIdChanged.
        if (viewModel.index == 2) {
            mBinding.tvQueSuggestion.hide()
            mBinding.edtPcrKitId.hide()
            mBinding.rbResultSelection.show()
            mBinding.btnPcrSkip.text = getString(R.string.msg_bella)
            mBinding.btnPcrContinue.enable()
        } else {
            mBinding.tvQueSuggestion.show()
            mBinding.edtPcrKitId.show()
            mBinding.rbResultSelection.hide()
            mBinding.btnPcrSkip.text = getString(R.string.txt_skip)
            onKitIdChanged()
        }
    }

    override fun onClick(view: View?) {
        // A click from any other view reaches the final else and does nothing.
        val isSkipped = view == mBinding.btnPcrSkip
        val isContinue = view == mBinding.btnPcrContinue
        if (isSkipped) {
            // Skip on step 2 opens the chat with identifier "pcr". Skip on step 1 falls through to
            // the step change below without checking the kit id.
            if (viewModel.index == 2) {
                val bundle = Bundle()
                bundle.putString("chat_identifier", "pcr")
                navigate(
                    R.id.action_submitPcrFragment_to_chatFragment,
                    bundle,
                    NavOptions.Builder()
                        .setEnterAnim(R.anim.fade_in)
                        .setExitAnim(R.anim.fade_out)
                        .setPopEnterAnim(R.anim.fade_in)
                        .setPopExitAnim(R.anim.fade_out)
                        .build()
                )
                return
            }
        } else if (isContinue) {
            if (viewModel.index == 2) {
                // -1 means no radio button in the group is checked.
                if (mBinding.rbResultSelection.checkedRadioButtonId == -1) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.alert_pcr_checkbox),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                if (consentInfo?.getConsentToStudy() == true) {
                    // 1 = positive, 2 = negative, 3 = any other selection
                    var result = 2
                    // A checked rbNegative leaves the default of 2.
                    if (mBinding.rbPositive.isChecked) result = 1 else if (!mBinding.rbNegative.isChecked) result = 3
                    val activity = requireActivity()
                    // The kit id is read now, when the callback is built; the outcome is posted to
                    // the UI thread before UiUpdateTask runs, unless the user has left the screen
                    // by then (its dialog went with it, see onDestroy).
                    val submitKitCallback = SubmitKitCallback(
                        activity,
                        mBinding.edtPcrKitId.text.toString(),
                        result
                    ) { success: Boolean ->
                        if (isAdded) requireActivity().runOnUiThread(
                            UiUpdateTask(success, this)
                        )
                    }
                    // Create the shared progress dialog on first use, then show it
                    if (ProgressDialogHolder.progressDialog == null) {
                        ProgressDialogHolder.progressDialog = Dialog(activity, R.style.AlertDialogTheme)
                        ProgressDialogHolder.progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        ProgressDialogHolder.progressDialog!!.setContentView(R.layout.dialog_progress_standard)
                        val window = ProgressDialogHolder.progressDialog!!.window!!
                        window.setBackgroundDrawable(
                            ColorDrawable(ContextCompat.getColor(activity, android.R.color.transparent))
                        )
                        ProgressDialogHolder.progressDialog!!.setCancelable(false)
                    }
                    // A failure to show the dialog is only printed, and the submission still
                    // proceeds.
                    if (!ProgressDialogHolder.progressDialog!!.isShowing) {
                        try {
                            ProgressDialogHolder.progressDialog!!.show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    var loadingOverlay = LoadingOverlay.instance
                    if (loadingOverlay == null) {
                        loadingOverlay = LoadingOverlay()
                        LoadingOverlay.instance = loadingOverlay
                    }
                    // The same overlay used for the initial consent load now carries
                    // submitKitCallback instead of PcrCallback.
                    loadingOverlay.loadConsent(activity, false, submitKitCallback)
                } else requireActivity().runOnUiThread(
                    DelayedStateUpdate(
                        this
                    )
                )
                // Every step 2 Continue returns here, so it never reaches the step change below.
                return
            }
            // The analytics event is posted before validation, so a rejected Continue on step 1 is
            // still recorded.
            analyticsViewModel().eventLiveData.postValue(ScreenType.SUBMIT_PCR)
            // An empty id shows alert_kitid; 1 to 10 characters fall to the next check and show
            // alert_kitid_length; 11 or more pass.
            if (mBinding.edtPcrKitId.text.toString().length == 0) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.alert_kitid),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            if (mBinding.edtPcrKitId.text.toString().length < 11) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.alert_kitid_length),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
        } else return
        // Reached only from Skip on step 1 or a Continue on step 1 that passed both length checks.
        viewModel.index = 2
        updateViews()
    }

    companion object {
        private const val CLASS_NAME = "SubmitPCRFragment"
        const val DEFAULT_INDEX = 0
    }
}
