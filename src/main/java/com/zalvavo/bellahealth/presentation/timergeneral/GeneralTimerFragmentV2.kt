/*
 * Shows a countdown timer for the current step of a guided test flow, with the step's title, step
 * count and progress, and buttons to start, reset, ask about and continue past the timer. The
 * duration comes from the current item of the activity-scoped TestStepViewModel. The
 * activity-scoped TimerViewModel holds the timer and its tick state, and its isStartViewVisible
 * flag decides whether the screen starts the timer when created or shows it as already done at
 * 00:00. Timer LiveData is observed through TimerObserver instances, and button clicks go through
 * ButtonClickListener instances told apart by an integer. Continuing advances the step model and
 * routes by the new step's type, while leaving asks for confirmation only when stored preferences
 * show the timer neither running nor finished.
 */
package com.zalvavo.bellahealth.presentation.timergeneral

import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navOptions
import androidx.viewbinding.ViewBindings
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.data.asset.entity.TestStepsItem
import com.zalvavo.bellahealth.data.firebase.entity.VaccineStatus
import com.zalvavo.bellahealth.presentation.testque.TestStepViewModel
import com.zalvavo.bellahealth.presentation.timer.TimerState
import com.zalvavo.bellahealth.views.CircularProgressView
import ej.GeneralTimerBinding
import databinding.ToolbarBinding
import il.DialogConfig
import il.DialogManager
import vk.MenuItemClickListener
import base.BaseFragment
import extensions.disable
import extensions.enable
import extensions.setStepCount
import extensions.setStepProgress
import app.toolbar.ToolbarConfig
import prefs.AppPreferences
import timber.log.Timber
import tl.ViewModelFactory
import vk.BackPressedCallback
import vk.ButtonClickListener
import vk.TimerObserver
import vk.TimerStartCallback
import vk.TimerStartCancelCallback
import vk.TimerViewModel
import vk.ViewLifecycleCallback

class GeneralTimerFragmentV2 : BaseFragment<GeneralTimerBinding>() {

    // Binds the layout's views and fails with the id of the first missing one
    override fun inflateBinding(layoutInflater: LayoutInflater, group: ViewGroup?): GeneralTimerBinding {
        val view = layoutInflater.inflate(R.layout.general_timer_fragment, group, false)
        // Holds the id of the view being looked up, so that when a lookup returns null and run
        // exits early, the error below names that view; each assignment must stay directly before
        // its own lookup.
        var id = R.id.btnContinue
        run {
            val btnContinue = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnContinue) ?: return@run
            id = R.id.btnReset
            val btnReset = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnReset) ?: return@run
            id = R.id.btnStartTimer
            val btnStartTimer =
                ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnStartTimer) ?: return@run
            id = R.id.btn_timer_question
            val btnTimerQuestion =
                ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_timer_question) ?: return@run
            id = R.id.cl_timer_options
            val clTimerOptions =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_timer_options) ?: return@run
            id = R.id.guideline_end_timer
            val guidelineEndTimer =
                ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_end_timer) ?: return@run
            id = R.id.guideline_start_timer
            val guidelineStartTimer =
                ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_start_timer) ?: return@run
            id = R.id.progressBar
            val progressBar =
                ViewBindings.findChildViewById<CircularProgressView>(view, R.id.progressBar) ?: return@run
            id = R.id.progressBar_timer
            val progressBarTimerView =
                ViewBindings.findChildViewById<View>(view, R.id.progressBar_timer) ?: return@run
            // The included progress and toolbar layouts are found as plain views first and then
            // bound through ToolbarBinding.
            val progressBarTimer = ToolbarBinding.bindProgress(progressBarTimerView)
            id = R.id.toolbar_timer
            val toolbarTimerView = ViewBindings.findChildViewById<View>(view, R.id.toolbar_timer) ?: return@run
            val toolbarTimer = ToolbarBinding.bind(toolbarTimerView)
            id = R.id.tv_step_count
            val tvStepCount =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_step_count) ?: return@run
            id = R.id.tv_timer
            val tvTimer = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_timer) ?: return@run
            id = R.id.tvTimerTitle
            val tvTimerTitle =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTimerTitle) ?: return@run
            id = R.id.whiteShadow
            val whiteShadow = ViewBindings.findChildViewById<View>(view, R.id.whiteShadow) ?: return@run
            // Reached only when every lookup succeeded; this return leaves inflateBinding, so the
            // throw below runs only after an early exit from run.
            return GeneralTimerBinding(
                view as ConstraintLayout,
                btnContinue,
                btnReset,
                btnStartTimer,
                btnTimerQuestion,
                clTimerOptions,
                guidelineEndTimer,
                guidelineStartTimer,
                progressBar,
                progressBarTimer,
                toolbarTimer,
                tvStepCount,
                tvTimer,
                tvTimerTitle,
                whiteShadow
            )
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Filled in onViewCreated from the step model; stays null if that lookup throws, and then the
     * title, step count and progress are left unset.
     */
    var testStepItem: TestStepsItem? = null

    private val testStepViewModel: TestStepViewModel by activityViewModels()
    /**
     * Read only by leaveTimer to decide whether the welcome menu hides the vaccine status; nothing
     * in this class assigns it.
     */
    var vaccineStatus: VaccineStatus? = null

    /**
     * Lazy, so requireActivity runs on first use rather than at construction; being
     * activity-scoped, the timer and its state outlive this fragment's view.
     */
    val timerViewModel: TimerViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelFactory()).get(TimerViewModel::class.java)
    }

    /**
     * The buttons in onViewCreated use the same listener class with indices 0 to 3; index 4 is
     * used only here, for the toolbar back arrow.
     */
    private val backClickListener: View.OnClickListener = ButtonClickListener(this, 4)

    private val menuItemClickListener = MenuItemClickListener(this)

    /**
     * Arguments are positional; the menu id list holds just R.id.menuMore, taken from
     * R.menu.navigation_menu.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        val menuItemList = arrayListOf<Int>()
        val menuItems = listOf(R.id.menuMore)

        menuItemList.addAll(menuItems)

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
            backClickListener,
            menuItemList,
            menuItemClickListener,
            null,
            -1,
            false,
            false
        )
    }

    override fun getScreenName(): String {
        return "GeneralTimerFragmentV2"
    }

    override fun onVisibilityChanged(connected: Boolean) {}

    override fun onPause() {
        super.onPause()
        // The timer does not keep ticking while the screen is out of the foreground, and its
        // notification is cleared along with it.
        timerViewModel.timer.cancel()
        cancelTimerNotification()
    }

    override fun onStop() {
        super.onStop()
        timerViewModel.timer.cancel()
        cancelTimerNotification()
    }

    // Dismisses the timer notification
    fun cancelTimerNotification() {
        val notificationManager = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id 1005 has to match the id the timer notification is posted with, or this cancel
        // has no effect.
        notificationManager.cancel(1005)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("progress>> onResume")
        // A label of exactly "00:00" marks the finished display, so the ring is redrawn full
        // without animation when the screen comes back.
        if (binding.tvTimer.text == "00:00") {
            binding.progressBar.setProgressWithAnimation(100f, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activityViewModel().register(ViewLifecycleCallback(this))

        // Any exception here is only printed and setup goes on, which can leave testStepItem null
        // and the timer unconfigured.
        try {
            testStepItem = testStepViewModel.currentStepItem()

            with(timerViewModel) {
                // The step gives seconds and the timer wants milliseconds, e.g. a timerDuration of
                // 60 gives 60000; a missing item or duration gives 0.
                timerDuration = 1000L * (testStepItem?.timerDuration?.toLong() ?: 0L)
                timer.configure(timerDuration, tickInterval, this)
            }

            // The flag is overwritten only when the caller passed this argument; otherwise the
            // value stored in the shared view model is kept.
            if (arguments?.containsKey("had_to_auto_start_timer") == true) {
                timerViewModel.isStartViewVisible =
                    arguments?.getBoolean("had_to_auto_start_timer") ?: true
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.btnReset.setOnClickListener(ButtonClickListener(this, 0))
        binding.btnStartTimer.setOnClickListener(ButtonClickListener(this, 1))
        binding.btnTimerQuestion.setOnClickListener(ButtonClickListener(this, 2))
        binding.btnContinue.setOnClickListener(ButtonClickListener(this, 3))

        testStepItem?.let {
            val resId: Int =
                requireContext().resources.getIdentifier(
                    it.title,
                    "string",
                    requireContext().packageName
                )
            binding.tvTimerTitle.text = requireContext().getText(resId)

            // Both views get the same pair, e.g. step 3 of 7, so text and bar stay in step.
            binding.tvStepCount.setStepCount(it.currentStep, testStepViewModel.getTotalSteps())
            binding.progressBarTimer.setStepProgress(it.currentStep, testStepViewModel.getTotalSteps())
        }

        // Reset is enabled when the stored state is RUNNING or the finished flag is set, and
        // disabled otherwise; confirmLeave tests the same condition.
        if (AppPreferences.getString("TIMER_STATE") != TimerState.RUNNING.value
            && AppPreferences.getBoolean("TIMER_FINISHED").not()
        ) {
            binding.btnReset.disable()
        } else {
            binding.btnReset.enable()
        }

        // Handle back button press
        val callback = BackPressedCallback(this)

        // Registered against viewLifecycleOwner, so the callback is removed when the view is
        // destroyed and is not stacked on recreation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        // One observer class serves all three LiveData, told apart by index: 0 for tick time, 1
        // for running, 2 for finished.
        timerViewModel.currentTickTime.observe(viewLifecycleOwner, TimerObserver(this, 0))
        timerViewModel.isTimerRunning.observe(viewLifecycleOwner, TimerObserver(this, 1))
        timerViewModel.isTimerFinish.observe(viewLifecycleOwner, TimerObserver(this, 2))
        setChatIdentifier("testingStep2")
        // When the flag is false the timer is not started and the screen is set straight to its
        // done look: 00:00, full ring and the question button disabled.
        if (timerViewModel.isStartViewVisible) {
            startTimer()
        } else {
            binding.tvTimer.text = "00:00"
            binding.progressBar.setProgressWithAnimation(100f, false)
            binding.btnTimerQuestion.disable()
        }
        ViewCompat.setAccessibilityHeading(binding.tvTimerTitle, true)
    }

    // Moves on to the screen of the next step, chosen by its type
    fun onContinueClick(view: View) {
        // Set back to true so the next time a timer screen is created it starts the timer itself.
        timerViewModel.isStartViewVisible = true
        // The step advances before its type is read, so the switch routes on the new step; a type
        // not listed leaves the user here with the step already advanced.
        testStepViewModel.goToNextStep()
        when (testStepViewModel.currentStepType()) {
            "stripe" -> {
                onBeforeNavigation()
                navigateTo(R.id.stripFragment)
            }
            "read_result_timer" -> {
                onBeforeNavigation()
                val args = Bundle()
                args.putBoolean("CAN_GO_BACK", true)
                navigateWithArgs(R.id.timerFragment, args)
            }
            "timer" -> {
                // A following timer step stays on this screen and asks first; TimerStartCallback
                // and TimerStartCancelCallback handle the two answers, and no onBeforeNavigation
                // runs here.
                DialogManager.show(
                    context,
                    DialogConfig(
                        false,
                        false,
                        "",
                        "",
                        "",
                        "",
                        "",
                        R.string.txt_start_timer,
                        R.string.msg_start_one_minute_timer,
                        R.string.txtContinue,
                        R.string.cancel,
                        -1,
                        -1,
                        TimerStartCallback(true, this),
                        TimerStartCancelCallback(this),
                        null,
                        null
                    )
                )
            }
            "video" -> {
                onBeforeNavigation()
                navigateTo(R.id.testVideoFragment)
            }
            "how_to_read_result_screen" -> {
                onBeforeNavigation()
                navigateTo(R.id.readResultFragment)
            }
        }
    }

    /**
     * Enables the question button, swaps the start button for reset, clears tickCount to 0 and
     * then starts the shared timer.
     */
    fun startTimer() {
        binding.btnTimerQuestion.enable()
        binding.btnStartTimer.visibility = View.GONE
        binding.btnReset.visibility = View.VISIBLE
        with(timerViewModel) {
            tickCount = 0
            println("Timer started tick :: ")
            timer.start()
        }
    }

    /**
     * Asks for confirmation only when preferences show the timer neither running nor finished;
     * otherwise it leaves at once.
     */
    fun confirmLeave(goToVideoModule: Boolean) {
        if (AppPreferences.getString("TIMER_STATE") != TimerState.RUNNING.value
            && AppPreferences.getBoolean("TIMER_FINISHED").not()
        ) {
            val goUpCallback =
                object : DialogConfig.DialogCallback {
                    override fun onClick(dialog: Dialog?) {
                        dialog?.dismiss()
                        // Confirming resets the flag so a later visit starts the timer, then
                        // leaves the same way as the direct path.
                        timerViewModel.isStartViewVisible = true
                        leaveTimer(goToVideoModule)
                    }
                }
            val cancelCallback =
                object : DialogConfig.DialogCallback {
                    override fun onClick(dialog: Dialog?) {
                        dialog?.dismiss()
                    }
                }
            val dialogConfig =
                DialogConfig(
                    false,
                    false,
                    "",
                    "",
                    "",
                    "",
                    "",
                    -1,
                    R.string.msg_timer_go_back,
                    R.string.txtContinue,
                    R.string.cancel,
                    -1,
                    -1,
                    goUpCallback,
                    cancelCallback,
                    null,
                    null
                )

            DialogManager.show(context, dialogConfig)
        } else {
            leaveTimer(goToVideoModule)
        }
    }

    fun leaveTimer(goToVideoModule: Boolean) {
        // The step model is moved to the video step before navigating, so the video screen reads
        // the right step.
        if (goToVideoModule) {
            onBeforeNavigation()

            testStepViewModel.goToVideoStep()

            navigateTo(R.id.testVideoFragment)
        } else {
            // The title sent on is the text currently shown, which was resolved from the step's
            // title resource in onViewCreated.
            val args = bundleOf("is_from_video_tutorial" to (true)).apply {
              putString("STEP_TITLE", binding.tvTimerTitle.text.toString())

              // Hide the vaccination status module if the user is already vaccinated or pending
              vaccineStatus?.run {
                // Only these two statuses add the flag; a null status or any other value leaves it
                // out of the bundle.
                if (this == VaccineStatus.FULLY_VACCINATED || this == VaccineStatus.PENDING) {
                  putBoolean("HIDE_VACCINE_STATUS", true)
                }
              }
            }
            // The animations make the menu slide in from the left and this screen slide out to the
            // right, with the reverse pair on pop.
            navigateWithOptions(R.id.action_GeneralTimerFragment_to_welcomeMenuFragment,
                    args,
                    navOptions {
                        anim {
                            enter = R.anim.slide_from_left_to_centre
                            exit = R.anim.slide_from_centre_to_right
                            popEnter = R.anim.slide_from_right_to_centre
                            popExit = R.anim.slide_from_centre_to_left
                        }
                    })
        }
    }
}
