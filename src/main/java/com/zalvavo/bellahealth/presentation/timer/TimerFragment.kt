/*
 * Runs the countdown screen of a test step, where the user waits out a timed interval before
 * reading a result. Timer state lives in AppPreferences under "millisLeft", "endTime",
 * "TIMER_STATE" and "TIMER_FINISHED", and AppController.isTimerStarted is the shared running flag
 * that every UI method reads. While the fragment is resumed, a local "progress" broadcast makes it
 * re-read those preferences and redraw through updateTimerUi, which also decides whether to show
 * the finished layout, auto-start the timer or start FloatingViewService. The start/reset button,
 * the finished-state buttons, the back button and the toolbar arrow all lead either into
 * toggleTimer or into navigation chosen from the current step id.
 */
package com.zalvavo.bellahealth.presentation.timer

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.presentation.appcontroller.AppController
import com.zalvavo.bellahealth.presentation.testque.TestStepViewModel
import com.zalvavo.bellahealth.utils.FloatingViewService
import com.zalvavo.bellahealth.views.CircularProgressView
import base.BaseFragment
import databinding.FragmentTimerBinding
import databinding.ToolbarBinding
import helpers.isServiceRunning
import timber.log.Timber
import menu.MenuItemClickListener
import prefs.AppPreferences
import app.toolbar.ToolbarConfig
import extensions.formatTime
import extensions.getThemeColor
import extensions.getThemeDrawable
import extensions.saveAsJson
import extensions.setEnabledState
import extensions.setStepCount
import extensions.setStepProgress
import kotlin.math.abs

class TimerFragment : BaseFragment<FragmentTimerBinding>() {

    /**
     * Scoped to the activity, so the step position and current screen are shared with the other
     * test-step fragments of the same activity.
     */
    private val testStepViewModel: TestStepViewModel by activityViewModels()

    /**
     * Taken from the "CAN_GO_BACK" argument; when true, updateTimerUi starts an idle, unfinished
     * timer on its own.
     */
    private var canGoBack = false
    /**
     * Set to true in onPause; once true, updateTimerUi no longer auto-starts the timer and
     * startFloatingTimerService does nothing.
     */
    private var isMinimized = false
    /**
     * Full countdown length in milliseconds, used as the default remaining time and as the base of
     * the progress percentage.
     */
    private var timerDurationMillis = 600_000L

    override fun getScreenName(): String = "TimerFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // test_interval is taken as seconds, so 900 becomes 900_000 ms; a null anywhere in the
        // chain keeps the 600_000 ms default.
        timerDurationMillis =
            AppController.organizationCodeResp?.timers_intervals?.test_interval?.let { it * 1000L } ?: 600_000L
    }

    override fun onStop() {
        // Zeroing endTime means the next updateTimerUi call sees endTime 0 and treats the timer as
        // not started.
        clearTimerState()
        cancelTimerNotification()

        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        cancelTimerNotification()
    }

    override fun onResume() {
        super.onResume()

        // Registered here and unregistered in onPause, so broadcasts only redraw the screen while
        // it is resumed.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(progressReceiver, IntentFilter("progress"))

        Timber.i("onResume>> progress >> ${AppPreferences.getInt("progress")} " + "time left >> ${
            formatTime(
                AppPreferences.getLong(
                    "millisLeft",
                    if (AppPreferences.getString("TIMER_STATE") == TimerState.COMPLETED.value) 0 else timerDurationMillis
                )
            )
        } " + "endTime >> ${AppPreferences.getLong("endTime", 0)}")

        // With no saved millisLeft, a COMPLETED state shows 0 and any other state shows the full
        // duration; a missing endTime becomes 0, which updateTimerUi reads as not started.
        updateTimerUi(
            AppPreferences.getLong(
                "millisLeft",
                if (AppPreferences.getString("TIMER_STATE") == TimerState.COMPLETED.value) 0 else timerDurationMillis
            ), AppPreferences.getLong("endTime", 0)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // canGoBack is only overwritten when the key is present, so it otherwise keeps its
            // false default.
            arguments?.let { bundle ->
                if (bundle.containsKey("CAN_GO_BACK")) {
                    canGoBack = bundle.getBoolean("CAN_GO_BACK", false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The same id selects the branch in navigateByStep that reopens this fragment with
        // CAN_GO_BACK set.
        testStepViewModel.setCurrentScreen("read_result_timer")

        testStepViewModel.getCurrentStepItem()?.let { stepModel ->
            binding.tvTimerTitle.text = getText(resources.getIdentifier(stepModel.title, "string", requireContext().packageName))
            val totalSteps = testStepViewModel.getTotalSteps()
            binding.tvStepCount.setStepCount(stepModel.currentStep, totalSteps)
            binding.progressBarTimer.setStepProgress(stepModel.currentStep, totalSteps)
        }

        setupDescriptionLink()

        setChatIdentifier("testingStep4")

        // Tied to viewLifecycleOwner, so the callback is removed with the view; back presses take
        // the same route as the toolbar arrow.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateByStep()
            }
        })

        binding.btnStartTimer.setOnClickListener {
            toggleTimer()
        }

        binding.btnTimerQuestion.setOnClickListener {
            goToQuestionnaire()
        }

        binding.btnReadResult.setOnClickListener {
            testStepViewModel.onGoToReadResult()
            navigateTo(R.id.action_timerFragment_to_read_result_fragment)
        }

        binding.btnGoToReadResult.setOnClickListener {
            testStepViewModel.onGoToReadResult()
            navigateTo(R.id.action_timerFragment_to_read_result_fragment)
        }

        binding.btnGoToStrip.setOnClickListener {
            // When the user had to wait for the test, it goes straight to the strip screen;
            // otherwise a confirmation dialog is shown first.
            doWithPreTestViewModel {
                if (hadToWaitForTest == true) navigateTo(R.id.stripFragment)
                else {
                    val message = getString(R.string.test_strip_not_used_error_message_dialog)
                    // The button labels are passed crosswise: onClickYes runs from the button
                    // given no_label text and is the only path that navigates, while onClickNo
                    // does nothing.
                    InfoDialog.showDialog(
                        context = requireContext(),
                        title = getString(R.string.register_from_timer_dialog_title),
                        message = message,
                        yesButtonText = getString(R.string.no_label),
                        noButtonText = getString(R.string.yes_label),
                        isFloatingDialog = false,
                        onButtonClickListener = object :
                            InfoDialog.OnButtonClickListener {
                            override fun onClickYes() {
                                navigateTo(R.id.stripFragment)
                            }

                            override fun onClickNo() {}
                        })
                }
            }
        }

        AppPreferences.apply {

            Timber.i("Current state >> ${getString("TIMER_STATE", TimerState.NOT_STARTED.value)}")
        }

    }

    /**
     * Inflates fragment_timer and looks up each child in a fixed order, storing its id in id
     * before the lookup. If a lookup returns null, return@run leaves the block and the code below
     * reports that last stored id; if every lookup succeeds, the binding is returned from inside
     * run. The progress bar and toolbar children are wrapped through ToolbarBinding rather than
     * used as plain views.
     */
    override fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): FragmentTimerBinding {
        val view = layoutInflater.inflate(R.layout.fragment_timer, container, false)
        // Every child view is required; the first missing one is reported by its resource name
        var id = R.id.btnGoToReadResult
        run {
            val btnGoToReadResult = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@run
            id = R.id.btnGoToStrip
            val btnGoToStrip = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@run
            id = R.id.btn_read_result
            val btnReadResult = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@run
            id = R.id.btn_start_timer
            val btnStartTimer = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@run
            id = R.id.btn_timer_question
            val btnTimerQuestion = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@run
            id = R.id.cl_timer_options
            val clTimerOptions = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.guideline_end_timer
            val guidelineEndTimer = ViewBindings.findChildViewById<Guideline>(view, id) ?: return@run
            id = R.id.guideline_start_timer
            val guidelineStartTimer = ViewBindings.findChildViewById<Guideline>(view, id) ?: return@run
            id = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<CircularProgressView>(view, id) ?: return@run
            id = R.id.progressBar_timer
            val progressBarTimerView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            val progressBarTimer = ToolbarBinding.bindProgress(progressBarTimerView)
            id = R.id.toolbar_timer
            val toolbarTimerView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            val toolbarTimer = ToolbarBinding.bind(toolbarTimerView)
            id = R.id.tv_step_count
            val tvStepCount = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_timer
            val tvTimer = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvTimerContentDesc
            val tvTimerContentDesc = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_timer_description
            val tvTimerDescription = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvTimerTitle
            val tvTimerTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.view4
            val view4 = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.whiteShadow
            val whiteShadow = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            // The root is cast to ConstraintLayout, so the layout's root element must be one.
            return FragmentTimerBinding(
                view as ConstraintLayout, btnGoToReadResult,
                btnGoToStrip, btnReadResult, btnStartTimer, btnTimerQuestion,
                clTimerOptions, guidelineEndTimer, guidelineStartTimer, progressBar,
                progressBarTimer, toolbarTimer, tvStepCount, tvTimer, tvTimerContentDesc, tvTimerDescription,
                tvTimerTitle, view4, whiteShadow
            )
        }
        // Reached only after a failed lookup, when id still holds the resource id of the missing
        // view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getToolbarConfig(): ToolbarConfig {
        // The arguments are positional: the back icon comes from R.attr.attAppBackArrow, its click
        // runs navigateByStep, and R.menu.navigation_menu is inflated with menuMore listed.
        return ToolbarConfig(
            R.id.toolbar, -1, "", "", -1, -1, -1,
            R.attr.attAppBackArrow,
            R.menu.navigation_menu,
            View.OnClickListener {
                navigateByStep()
            },
            ArrayList<Int>().apply {
                addAll(listOf(R.id.menuMore))
            },
            MenuItemClickListener(this),
            null, -1, false, false
        )
    }

    override fun onVisibilityChanged(isEnabled: Boolean) {
        // Only the questionnaire button follows this visibility state; the other buttons are left
        // unchanged.
        binding.btnTimerQuestion.setEnabledState(isEnabled)
    }

    companion object{
         const val INITIAL_VALUE = 0
    }
    /**
     * Draws the start/reset button from AppController.isTimerStarted: when idle it gets the centre
     * background, white text and the start label, and the clock resets to the full duration; when
     * running it gets the left background, dark text and the reset label.
     */
    private fun updateButtonState() {
        activity?.let {
            binding.btnStartTimer.background = it.getThemeDrawable(if (!AppController.isTimerStarted) R.attr.attAppCenterButtonBg else R.attr.attAppLeftButtonBg)
        }
        ContextCompat.getColor(
            requireContext(), if (AppController.isTimerStarted) R.color.appDarkColor else R.color.white
        ).let {
            binding.btnStartTimer.setTextColor(it)
        }
        binding.btnStartTimer.text = getString(if (AppController.isTimerStarted) R.string.txt_reset else R.string.txt_start_timer)
        if(!AppController.isTimerStarted) binding.tvTimer.text = formatTime(timerDurationMillis)
    }

    /**
     * Draws the clock from timeLeft and takes the running flag from endTime, where any positive
     * endTime means started. The progress percentage is |duration − timeLeft| × 100 / duration +
     * 1, using integer division: with a 600_000 ms duration and 450_000 ms left that is 150_000 ×
     * 100 / 600_000 = 25, plus 1, giving 26. When the timer is not started, the preferences decide
     * between the finished layout and the waiting layout.
     */
    private fun updateTimerUi(timeLeft: Long, endTime: Long) {
        binding.tvTimer.text = formatTime(timeLeft)
        val mTimeLeftInMillis = if(timeLeft <= 0) timerDurationMillis else timeLeft

        AppController.isTimerStarted = endTime > 0

        Timber.d("mTimeLeftInMillis is >>> $mTimeLeftInMillis")
        Timber.d("Is timer started >> ${AppController.isTimerStarted}")

        if (AppController.isTimerStarted) {
            // Remaining time measured from endTime, clamped to 0 once the end time has passed.
            val currentMillis: Long =
                if (System.currentTimeMillis() > endTime) 0
                else (endTime - System.currentTimeMillis())

            Timber.i("mEndTime $endTime currentMillis ${System.currentTimeMillis()}")

            val progress = (abs(timerDurationMillis - timeLeft) * 100 / timerDurationMillis) + 1

            // Below one second left, the ring is filled to 100 without animation instead of
            // showing the computed percentage.
            if (timeLeft < 1000) {
                binding.progressBar.setProgressWithAnimation(100f, false)
            } else {
                Log.d("progress>>", progress.toString())
                binding.progressBar.setProgressWithAnimation(progress.toFloat(), true)
            }

            if (currentMillis < 0) {
                binding.tvTimer.text = formatTime(0L)
                binding.progressBar.setProgressWithAnimation(0F, true)
            } else {
                startFloatingTimerService()
            }
        } else {

            // The timer counts as unfinished only when the TIMER_FINISHED key is absent and
            // TIMER_STATE is not COMPLETED.
            if (!AppPreferences.contains("TIMER_FINISHED") && (AppPreferences.getString("TIMER_STATE") != TimerState.COMPLETED.value)) {

                Timber.d("timer is not finished >>>>> ")

                // Auto-start happens only before the first onPause. It always happens when
                // canGoBack is true; otherwise it needs the POP_UP_TO_STEP_1 argument to be true.
                if (!isMinimized) {
                    AppController.isTimerStarted = false
                    showFinishedState(false)

                    if (!canGoBack) {
                        if (arguments?.getBoolean("POP_UP_TO_STEP_1") == true) toggleTimer()
                    } else {
                        toggleTimer()
                    }
                }
            } else {
                Timber.d("timer is finished >>>>> ")
                // The running flag is set to true in the finished state, so updateButtonState
                // shows the reset styling, while showFinishedState(true) hides that button.
                AppController.isTimerStarted = true
                showFinishedState(true)
            }
        }

        // Runs last so the button reflects the isTimerStarted value set by the branches above.
        updateButtonState()
    }

    private val progressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.let {
                if (it.hasExtra("progress")) {
                    // The intent only signals a change; the values are read from AppPreferences,
                    // so the sender has to write millisLeft and endTime before broadcasting.
                    val (millisLeft, endTime) = with(AppPreferences) {
                        getLong("millisLeft", timerDurationMillis) to getLong("endTime", 0)
                    }
                    updateTimerUi(millisLeft, endTime)
                }
            }
        }
    }

    /**
     * Switches on AppController.isTimerStarted. A running timer is reset by emptying the ring and
     * zeroing the saved times; an idle one is started by setting the flag, asking for the floating
     * service, saving the pre-test state and showing the waiting layout.
     */
    private fun toggleTimer() {
        if (AppController.isTimerStarted) {
            Timber.d("In if condition...")
            binding.progressBar.setProgressWithAnimation(0F, false)
            // With endTime at 0, the next updateTimerUi call also reads the timer as not started.
            clearTimerState()
            AppController.isTimerStarted = false
        } else {
            Timber.d("In else condition...")
            AppController.isTimerStarted = true
            startFloatingTimerService()

            // The pre-test view model state is written as JSON under "PRE_TEST_VIEWMODEL_V2" each
            // time the timer is started.
            requireContext().saveAsJson("PRE_TEST_VIEWMODEL_V2", pretestViewModel().savedState)
            showFinishedState(false)
            binding.progressBar.setProgressWithAnimation(0F, false)
        }

        updateButtonState()
    }

    override fun onPause() {
        super.onPause()
        isMinimized = true
        // Marks the timer screen as minimized in preferences under "LAST_TEST_FRAGMENT_NAME".
        AppPreferences.putString("LAST_TEST_FRAGMENT_NAME", "TIMER_MINIMIZED")
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(progressReceiver)

    }

    override fun onDestroyView() {
        // The saved times are cleared here as well as in onStop.
        clearTimerState()
        super.onDestroyView()
    }

    private fun clearTimerState() {
        AppPreferences.putLong("millisLeft", 0)
        AppPreferences.putLong("endTime", 0)
    }

    private fun cancelTimerNotification() {
        val notificationManager = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancelling a notification id that is not showing has no effect, so this is harmless on
        // every onStart and onStop.
        notificationManager.cancel(2001)

    }

    /**
     * Turns the first occurrence of the your_account string in the description into a bold,
     * underlined link to aboutMeFragment. If the text is "Open Your account now" and the phrase is
     * "Your account", the spans cover indices 5 to 17. Nothing changes when the phrase is absent.
     */
    private fun setupDescriptionLink() {
        if (binding.tvTimerDescription.text.contains(getString(R.string.your_account))) {
            val myAccountText = binding.tvTimerDescription.text
            val startIndex = myAccountText.indexOf(getString(R.string.your_account))
            val endIndex = startIndex + getString(R.string.your_account).length

            // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the span
            // is drawn but never clicked.
            binding.tvTimerDescription.movementMethod = LinkMovementMethod.getInstance()
            val spannableString = SpannableString(binding.tvTimerDescription.text)

            // Apply bold style
            spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Apply click functionality
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Timber.i(">>  clicked ....")
                    navigateTo(
                        R.id.aboutMeFragment
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Replaces the default link colour that ClickableSpan applies with the theme's
                    // primary text colour.
                    ds.color = requireContext().getThemeColor(R.attr.attAppPrimaryTextColor)
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableString.setSpan(UnderlineSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


            binding.tvTimerDescription.text = spannableString
        }
    }

    /**
     * With flag true, the screen shows the finished layout: the read-result and strip buttons
     * appear, the start button is gone, btnReadResult turns invisible but keeps its space, and the
     * ring shows 0 time at 100 percent. With flag false, it shows the waiting layout and its
     * texts.
     */
    private fun showFinishedState(flag: Boolean) {
        /* CHANGE BUTTON_VISIBILITY*/

        binding.btnGoToReadResult.visibility = if (flag) View.VISIBLE else View.GONE
        binding.btnGoToStrip.visibility = if (flag) View.VISIBLE else View.GONE
        binding.btnStartTimer.visibility = if (flag) View.GONE else View.VISIBLE
        binding.btnReadResult.visibility = if (flag) View.INVISIBLE else View.VISIBLE

        /* CHANGE INFO_TEXT*/
        if (flag) {
            binding.tvTimer.text = formatTime(0L)
            binding.progressBar.setProgressWithAnimation(100f, false)
        }
        binding.tvTimerContentDesc.text = getString(
            if (flag) R.string.timer_finish_label else R.string.txt_while_wait
        )
        binding.tvTimerDescription.text = getString(
            if (flag) R.string.timer_finish_content else R.string.timer_on_going_content
        )

        // Setting new text drops earlier spans, so the account link is built again for the waiting
        // text.
        if (!flag) setupDescriptionLink()
    }

    private fun navigateByStep() {
        testStepViewModel.getCurrentStep()
        // Picks the destination from the current step id, and an unknown id does nothing. Every
        // branch except how_to_read_result_screen calls prepareNavigation first. Reopening this
        // fragment with CAN_GO_BACK true makes updateTimerUi start an idle timer on its own.
        when (testStepViewModel.getCurrentStepId()) {
            "stripe" -> {
                prepareNavigation()
                navigateTo(R.id.stripFragment)
            }

            "read_result_timer" -> {
                prepareNavigation()
                navigateTo(R.id.timerFragment, Bundle().apply {
                    putBoolean("CAN_GO_BACK", true)
                })
            }

            "timer" -> {
                prepareNavigation()
                navigateTo(R.id.GeneralTimerFragment, Bundle().apply {
                    putBoolean("had_to_auto_start_timer", false)
                })
            }

            "video" -> {
                prepareNavigation()
                navigateTo(R.id.testVideoFragment)
            }

            "how_to_read_result_screen" -> {
                navigateTo(R.id.readResultFragment)
            }

            "scan_qr" -> {
                prepareNavigation()
                navigateTo(R.id.FragmentScanQr)
            }
        }
    }

    private fun startFloatingTimerService() {

        // The start request is sent only while the fragment has not been paused, only when the
        // service is not already running, and only while the fragment is attached to an activity.
        if (!isMinimized && !isServiceRunning(requireContext(), FloatingViewService::class.java) && activity != null) {
            requireActivity().startService(
                Intent(requireActivity(), FloatingViewService::class.java).setAction("timer_started")
            )
        }
    }
}
