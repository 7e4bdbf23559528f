/*
 * Shows the countdown screen for a negative result and keeps that countdown running across pauses
 * and process restarts by mirroring its state between the activity-scoped
 * HealthAssessmentV2ViewModel and keys in AppPreferences. onCreate reads which result enum
 * applies; onViewCreated fills the indicator image and next-steps controls and fixes the deadline,
 * date and time strings once. onResume restores any unset view model values from preferences,
 * recomputes the time left from the saved end time and starts a CountDownTimer. Each tick updates
 * the text, and the finish clears the saved keys and navigates away. onPause writes the state back
 * and cancels the timer.
 */
package com.zalvavo.bellahealth.presentation.welcome

import adapters.DrawerItemsAdapter
import adapters.SimpleItemsAdapter
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import base.BaseFragment
import app.bottomsheet.BookingListBottomSheet
import app.bottomsheet.DrawerBottomSheet
import com.bellalovesme.health.qvue.android.BuildConfig
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.model.local.BottomSheetItem
import com.zalvavo.bellahealth.presentation.appcontroller.AppController
import com.zalvavo.bellahealth.presentation.healthassessment.HealthAssessmentV2ViewModel
import com.zalvavo.bellahealth.presentation.pretestque.ResultType
import com.zalvavo.bellahealth.presentation.scheduleSession.ScheduleSessionViewModel
import com.zalvavo.bellahealth.presentation.strip.StripViewModel
import com.zalvavo.bellahealth.presentation.testque.TestStepViewModel
import com.zalvavo.bellahealth.presentation.timer.TimerState
import xj.TestDayMatcher
import config.AppFlags
import databinding.DrawerSheetBinding
import databinding.ToolbarBinding
import databinding.WelcomeNegativeResultBinding
import ml.DateFormatter
import decoration.ItemSpacingDecoration
import extensions.gone
import util.DrawableUtils
import extensions.hide
import extensions.setVisible
import extensions.show
import extensions.visible
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import menu.MenuItemClickListener
import prefs.AppPreferences
import result.HealthCheckResultEnum
import result.TestResultEnum
import app.toolbar.ToolbarConfig

class WelcomeNegativeResultFragment : BaseFragment<WelcomeNegativeResultBinding>() {
    /**
     * Defaults that stay in force when onCreate cannot read or parse the saved result enum, since
     * its exception is caught and only printed.
     */
    private var healthCheckResult = HealthCheckResultEnum.HC_SCENARIO_1
    private var testResult = TestResultEnum.SCENARIO_1
    /**
     * Read once when the fragment is constructed; a null organization response counts as false.
     * onTimerFinished reads proctoring_enabled again at finish time instead of using this value.
     */
    private val proctoringEnabled = AppController.organizationCodeResp?.proctoring_enabled ?: false

    /**
     * Activity-scoped view models outlive this fragment, so timer fields kept in
     * healthAssessmentViewModel survive a trip to another screen and back; the two viewModels()
     * below belong to this fragment alone.
     */
    private val testStepViewModel: TestStepViewModel by activityViewModels()
    /**
     * Set in onCreate; chooses everywhere whether testResult or healthCheckResult drives strings,
     * image, timer length and next-steps items.
     */
    private var isResultFromStrip = false
    val healthAssessmentViewModel: HealthAssessmentV2ViewModel by activityViewModels()
    private val stripViewModel: StripViewModel by activityViewModels()

    val scheduleSessionViewModel: ScheduleSessionViewModel by viewModels()

    private val outcomeViewModel: OutcomeViewModel by viewModels()
    /**
     * Built on first access only, so every showDialog call and both event observers below act on
     * the same sheet instance.
     */
    val dialog by lazy {
        BookingListBottomSheet(
            BookingSelectedHandler(this),
            BookingCancelledHandler(this)
        )
    }
    /**
     * mTimer is lateinit, so calling this before startTimer has ever run throws on access; that
     * exception is caught and printed rather than propagated.
     */
    fun cancelTimer() {
        try {
            mTimer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getScreenName() = "WelcomeNegativeResultFragment"

    /**
     * Assigned only by startTimer; onResume's expired path returns without calling it, so it can
     * still be uninitialized when onPause cancels it.
     */
    private lateinit var mTimer: CountDownTimer

    /**
     * Ties the message button's visibility to the visibility change passed in.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        binding.btnResultMsg.setVisible(visible)
    }

    /**
     * Picks one of three formats by size of the remaining time, each field zero-padded to two
     * digits. For 90,061,000 ms (1 day, 1 h, 1 min, 1 s) the result is "01d 01h 01m"; for
     * 3,723,000 ms it is "01h 02m"; for 45,000 ms it is "00m 45s"; zero gives "00m 00s".
     */
    fun formatTimeLeft(timeLeftInMillis: Long): String {
        val hours: Long
        val minutes: Long
        val seconds: Long

        // Order matters: the one-minute check must come before the else branch, because else takes
        // everything below one day, and exactly 60,000 ms lands in the minutes-and-seconds branch
        // as "01m 00s".
        when {
            // Case 1: 24 hours or more → Show Days, Hours, Minutes
            timeLeftInMillis >= TimeUnit.DAYS.toMillis(1) -> {
                val days = TimeUnit.MILLISECONDS.toDays(timeLeftInMillis)
                // Hours and minutes are the totals minus what the larger unit already covers: for
                // 90,061,000 ms, 25 total hours minus 24 gives 1, and 1501 total minutes minus
                // 1500 gives 1.
                hours = TimeUnit.MILLISECONDS.toHours(timeLeftInMillis) - TimeUnit.DAYS.toHours(days)
                minutes = TimeUnit.MILLISECONDS.toMinutes(timeLeftInMillis) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(timeLeftInMillis)
                )

                return String.format("%02dd %02dh %02dm", days, hours, minutes)
            }

            // Case 3: 1 minute or less → Show Minutes & Seconds
            timeLeftInMillis <= 60000 -> {
                // Under a minute the whole hours are 0, so minutes come out 0, and exactly 60,000
                // ms gives 1; seconds subtract the full minutes, so 45,000 ms gives 45.
                minutes = TimeUnit.MILLISECONDS.toMinutes(timeLeftInMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeLeftInMillis))
                seconds = TimeUnit.MILLISECONDS.toSeconds(timeLeftInMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeftInMillis))

                return String.format("%02dm %02ds", minutes, seconds)
            }

            // Case 2: Less than 24 hours → Show Hours & Minutes
            else -> {
                // Hours here are total hours since the value is under a day; 3,723,000 ms gives 1
                // hour and 62 total minutes minus 60, so 2.
                hours = TimeUnit.MILLISECONDS.toHours(timeLeftInMillis)
                minutes = TimeUnit.MILLISECONDS.toMinutes(timeLeftInMillis) - TimeUnit.HOURS.toMinutes(hours)

                return String.format("%02dh %02dm", hours, minutes)
            }
        }
    }


    /**
     * The same lazily built sheet is reused for every call; it is shown only when it is not added yet.
     */
    fun showDialog() {
        if(!dialog.isAdded)
        dialog.show(childFragmentManager, "WelcomeNegativeResultFragment")
    }


    /**
     * Span offsets assume the layout formatTimeLeft produces: two digits, one unit letter, one
     * space, repeated. For "01d 01h 01m" (11 characters) spans land on 0–2, 2–3, 4–6, 6–7, 8–10
     * and 10–11; for a two-field text such as "01h 02m" (7 characters) the last span is 6–7. A
     * number with three digits, as from 100 or more days, would shift every later field off these
     * offsets.
     */
    fun formatCountdown(text: String): SpannableString {
        val spannableString = SpannableString(text)

        // Enlarge the first number and shrink its unit letter
        spannableString.setSpan(RelativeSizeSpan(1.2f), 0, 2, 0) // First number
        spannableString.setSpan(RelativeSizeSpan(0.7f), 2, 3, 0) // Unit

        // Enlarge the second number
        spannableString.setSpan(RelativeSizeSpan(1.2f), 4, 6, 0) // Second number
        // Length above 7 identifies the three-field day format; both two-field formats are exactly
        // 7 characters long.
        if (text.length > 7) {
            spannableString.setSpan(RelativeSizeSpan(0.7f), 6, 7, 0) // Unit

            // Enlarge the third number and shrink the rest
            spannableString.setSpan(RelativeSizeSpan(1.2f), 8, 10, 0) // Third number
            spannableString.setSpan(RelativeSizeSpan(0.7f), 10, text.length, 0) // Unit
        } else {
            // Two-field case: everything from the second unit letter to the end is shrunk.
            spannableString.setSpan(RelativeSizeSpan(0.7f), 6, text.length, 0) // Unit
        }
        return spannableString
    }

    /**
     * Runs from the timer's onFinish, or from onResume when the saved deadline has already passed.
     * It marks the timer finished in the view model, resets the shared, test step, strip and
     * assessment state, shows zeros, then writes the sentinel values onViewCreated and onResume
     * treat as nothing saved: -1 for the millisecond keys and empty strings for the date and time.
     * Navigation goes last, to scheduling when proctoring is enabled and otherwise to the
     * assessment screen.
     */
    fun onTimerFinished() {
        healthAssessmentViewModel.isTimerFinished = true
        healthAssessmentViewModel.isTimerStarted = false
        sharedViewModel.reset()
        testStepViewModel.reset()
        stripViewModel.clearSelection()
        healthAssessmentViewModel.reset()
        // formatTimeLeft(0) falls into the under-a-minute branch, so both text views show "00m
        // 00s".
        binding.tvWelcomeDate.text = formatTimeLeft(0)
        binding.tvWelcomeTimeRemaining.text = formatCountdown(formatTimeLeft(0))
        AppPreferences.setBoolean("IS_RESULT_EXPIRED", true)
        AppPreferences.setString("WELCOME_RESULT_DATE", "")
        AppPreferences.setString("WELCOME_RESULT_TIME", "")
        // -1 makes the next onViewCreated take the result's own timer length again, because it
        // only reuses WELCOME_LEFT_MILLI when that value is zero or more.
        AppPreferences.setLong("WELCOME_LEFT_MILLI", -1L)
        // -1 makes the next onViewCreated compute a fresh deadline from the current time instead
        // of reusing the old one.
        AppPreferences.setLong("WELCOME_END_TIME", -1L)
        AppPreferences.setString("WELCOME_RESULT_TIME", "")
        // onViewCreated sets this back to 1 when the screen is shown again.
        AppPreferences.setInt("current_active_pass", -1)
        AppPreferences.setBoolean("HAS_TIMER_FINISHED_ONCE",true)
        AppPreferences.setBoolean("TIMER_STARTED", false)
        safeNavigate(
            if(AppController.organizationCodeResp?.proctoring_enabled == true){
                R.id.schedulingFragment
            }else {
                R.id.action_welcome_result_to_welcome_assessment
            }
        )
    }


    /**
     * Builds the binding by hand: each required child is looked up in turn, and missingId is moved
     * to the next id before each lookup. A null lookup leaves the run block with missingId still
     * naming that view, and the exception below reports its resource name. When every view is
     * found, the return inside run leaves inflateBinding itself with the finished binding.
     */
    override fun inflateBinding(layoutInflater: LayoutInflater, parent: ViewGroup?): WelcomeNegativeResultBinding {
        val view = layoutInflater.inflate(R.layout.fragment_welcome_negative_result, parent, false)
        // The id of the first required view that is missing is reported below
        var missingId = R.id.btnResultHealthCheck
        run {
            val btnResultHealthCheck = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnResultHealthCheck) ?: return@run
            missingId = R.id.btnResultMsg
            val btnResultMsg = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnResultMsg) ?: return@run
            missingId = R.id.groupCDCGuideLine
            val groupCDCGuideLine = ViewBindings.findChildViewById<Group>(view, R.id.groupCDCGuideLine) ?: return@run
            missingId = R.id.groupNxtBtn
            val groupNxtBtn = ViewBindings.findChildViewById<Group>(view, R.id.groupNxtBtn) ?: return@run
            missingId = R.id.guideline_end_welcome_after_result
            val guidelineEnd = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_end_welcome_after_result) ?: return@run
            missingId = R.id.guideline_start_welcome_after_result
            val guidelineStart = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_start_welcome_after_result) ?: return@run
            missingId = R.id.img_result_indicator
            val imgResultIndicator = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.img_result_indicator) ?: return@run
            missingId = R.id.includeTrayBottomSheet
            val includeTrayBottomSheet = ViewBindings.findChildViewById<View>(view, R.id.includeTrayBottomSheet) ?: return@run
            // The tray is an included layout, so it gets its own binding from the included root
            // view.
            val trayBinding = DrawerSheetBinding.bind(includeTrayBottomSheet)
            missingId = R.id.ivCalender
            val ivCalender = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivCalender) ?: return@run
            missingId = R.id.ivSlide
            val ivSlide = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivSlide) ?: return@run
            missingId = R.id.space
            val space = ViewBindings.findChildViewById<Space>(view, R.id.space) ?: return@run
            missingId = R.id.toolbar_welcome_after_result
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar_welcome_after_result) ?: return@run
            // The toolbar is an included layout as well and is bound the same way.
            val toolbarBinding = ToolbarBinding.bind(toolbarView)
            missingId = R.id.tvCDCGuideLine
            val tvCDCGuideLine = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvCDCGuideLine) ?: return@run
            missingId = R.id.tvEventBadgeCount
            val tvEventBadgeCount = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvEventBadgeCount) ?: return@run
            missingId = R.id.tvNextSteps
            val tvNextSteps = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvNextSteps) ?: return@run
            missingId = R.id.tv_welcome_date
            val tvWelcomeDate = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_welcome_date) ?: return@run
            missingId = R.id.tv_welcome_desc
            val tvWelcomeDescription = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_welcome_desc) ?: return@run
            missingId = R.id.tvWelcomeDesc
            val tvWelcomeDesc = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvWelcomeDesc) ?: return@run
            missingId = R.id.tv_welcome_result
            val tvWelcomeResult = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_welcome_result) ?: return@run
            missingId = R.id.tv_welcome_time
            val tvWelcomeTime = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_welcome_time) ?: return@run
            missingId = R.id.tv_welcome_time_remaining
            val tvWelcomeTimeRemaining = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_welcome_time_remaining) ?: return@run
            missingId = R.id.tv_welcome_title
            val tvWelcomeTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_welcome_title) ?: return@run
            missingId = R.id.vNextSteps
            val vNextSteps = ViewBindings.findChildViewById<LinearLayout>(view, R.id.vNextSteps) ?: return@run
            missingId = R.id.vNextStepsbg
            val vNextStepsbg = ViewBindings.findChildViewById<View>(view, R.id.vNextStepsbg) ?: return@run
            missingId = R.id.viewSeparator
            val viewSeparator = ViewBindings.findChildViewById<View>(view, R.id.viewSeparator) ?: return@run
            missingId = R.id.whiteShadow
            val whiteShadow = ViewBindings.findChildViewById<View>(view, R.id.whiteShadow) ?: return@run
            return WelcomeNegativeResultBinding(
                view as ConstraintLayout, btnResultHealthCheck, btnResultMsg, groupCDCGuideLine, groupNxtBtn,
                guidelineEnd, guidelineStart, imgResultIndicator, trayBinding, ivCalender, ivSlide, space,
                toolbarBinding, tvCDCGuideLine, tvEventBadgeCount, tvNextSteps, tvWelcomeDate,
                tvWelcomeDescription, tvWelcomeDesc, tvWelcomeResult, tvWelcomeTime, tvWelcomeTimeRemaining,
                tvWelcomeTitle, vNextSteps, vNextStepsbg, viewSeparator, whiteShadow
            )
        }
        // Reached only when one of the lookups above came back null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Reads which result this screen shows. The local vals shadow the fields, so the fields are
     * set through this@WelcomeNegativeResultFragment. Any exception, including from the !! on a
     * null preference string or from parsing, is printed and the field keeps its default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            isResultFromStrip = AppPreferences.getBoolean("is_result_from_strip", false)
            val type: Enum<*> = if (isResultFromStrip) {
                val result = AppPreferences.getString("TEST_RESULT_ENUM", "")
                val testResult = TestResultEnum.fromString(result!!)
                this@WelcomeNegativeResultFragment.testResult = testResult
                testResult
            } else {
                val result = AppPreferences.getString("HEALTH_CHECK_RESULT_ENUM", "")
                val healthCheckResult = HealthCheckResultEnum.fromString(result!!)
                this@WelcomeNegativeResultFragment.healthCheckResult = healthCheckResult
                healthCheckResult
            }
            printIt("Result type >>> $type")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Values already in the activity-scoped view model win; preferences refill only those that are
     * unset (zero or negative times, empty strings), as after the process was restarted.
     */
    override fun onResume() {
        super.onResume()
        printIt("omResume >>> ${healthAssessmentViewModel.timeLeftInMillis}")
        if (healthAssessmentViewModel.timeLeftInMillis <= 0) {
            healthAssessmentViewModel.timeLeftInMillis = AppPreferences.getLong("WELCOME_LEFT_MILLI")
            printIt("mTimeLeftInMillis >>> ${healthAssessmentViewModel.timeLeftInMillis}")
        }
        if (healthAssessmentViewModel.mEndTime <= 0) {
            healthAssessmentViewModel.mEndTime = AppPreferences.getLong("WELCOME_END_TIME")
            printIt("mEndTime >>> ${healthAssessmentViewModel.mEndTime}")
        }
        if(healthAssessmentViewModel.timerDate.isEmpty()){
            healthAssessmentViewModel.timerDate = AppPreferences.getString("WELCOME_RESULT_DATE")!!
        }
        if(healthAssessmentViewModel.timerTime.isEmpty()){
            healthAssessmentViewModel.timerTime = AppPreferences.getString("WELCOME_RESULT_TIME")!!
        }
        // TIMER_STARTED is set by the first tick of a running timer and cleared by
        // onTimerFinished, so it tells whether a countdown was already under way.
        healthAssessmentViewModel.isTimerStarted = AppPreferences.getBoolean("TIMER_STARTED", false)
        if (healthAssessmentViewModel.isTimerStarted) {
            // A countdown already under way is recomputed from its fixed deadline so time spent
            // away is counted: with the end time 5,000 ms ahead this gives 5,000; with the end
            // 2,000 ms past it gives -2,000, which is clamped to 0 and treated as finished.
            healthAssessmentViewModel.timeLeftInMillis = healthAssessmentViewModel.mEndTime - System.currentTimeMillis()
            if (healthAssessmentViewModel.timeLeftInMillis < 0) {
                healthAssessmentViewModel.timeLeftInMillis = 0
                // Hiding the button and shadow and then running onTimerFinished shows zeros and
                // navigates away without starting a new timer.
                binding.btnResultHealthCheck.gone()
                binding.whiteShadow.gone()
                onTimerFinished()
                handleQvueButtonText()
                // Returns here so startTimer is not called on an expired countdown; the button
                // text has already been updated on this path.
                return
            } else {
                binding.tvWelcomeDate.text = healthAssessmentViewModel.timerDate
                binding.btnResultHealthCheck.visible()
                binding.whiteShadow.visible()
                startTimer()
            }
        } else {
            // With no countdown under way, the stored time left is used as is and startTimer fixes
            // a new deadline from it.
            binding.tvWelcomeDate.text = healthAssessmentViewModel.timerDate
            binding.btnResultHealthCheck.visible()
            binding.whiteShadow.visible()
            startTimer()
        }
        handleQvueButtonText()
    }

    /**
     * Saves the state onResume and onViewCreated read back. ENUM_TYPE prefers the strip result
     * over the non-participant flag, and both over the health check default. WELCOME_PAGE_STARTED
     * is written before isTimerStarted is cleared, so it keeps the running state. TIMER_STARTED in
     * preferences is not touched here, so onResume still sees a countdown under way.
     */
    override fun onPause() {
        AppPreferences.setString("LAST_TEST_FRAGMENT_NAME", "")

        val resultData =
            when {
                isResultFromStrip -> {
                    "TEST_DAY_ENUM"
                }

                AppPreferences.getBoolean("IS_USER_NON_PARTICIPANT", false) -> {
                    "NON_TEST_DAY_ENUM"
                }

                else -> {
                    "HEALTH_ENUM"
                }
            }
        AppPreferences.setString("ENUM_TYPE", resultData)
        AppPreferences.setBoolean("WELCOME_PAGE_STARTED", healthAssessmentViewModel.isTimerStarted)
        AppPreferences.setBoolean("WELCOME_PAGE_FINISHED", healthAssessmentViewModel.isTimerFinished)
        AppPreferences.setLong("WELCOME_LEFT_MILLI", healthAssessmentViewModel.timeLeftInMillis)
        AppPreferences.setLong("WELCOME_END_TIME", healthAssessmentViewModel.mEndTime)
        // Cancel sits in try because mTimer may never have been assigned, as when onResume found
        // the deadline already passed.
        try {
            healthAssessmentViewModel.isTimerStarted = false
            mTimer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppPreferences.setBoolean("IS_USER_REPORT_POSITIVE", false)
        AppPreferences.setInt("current_active_pass", 1)
        // The shared-flag cleanup applies only to strip results, and only when the flag is
        // currently set.
        if (isResultFromStrip && sharedViewModel.isFlagCollectionShared(requireContext())) {
            sharedViewModel.removeFlagCollectionShared(requireContext())
        }
        AppController.organizationCodeResp?.proctoring_enabled
        // Theme attribute used as the indicator image for fully vaccinated users with a negative
        // result.
        val vaccinatedIndicator = R.attr.attAppResultTestHomeVaccinated
        // The nested checks amount to one rule: the next-steps group is shown when any of the now,
        // later or reminder strings is non-empty, and gone only when all three are null or empty.
        if (isResultFromStrip) {
            if(testResult.nowStrings.isNullOrEmpty()){
                if(testResult.laterStrings.isNullOrEmpty()) {
                    if(testResult.reminderStrings.isNullOrEmpty()) {
                        binding.groupNxtBtn.visibility = View.GONE
                    }else {
                        binding.groupNxtBtn.visibility = View.VISIBLE
                    }
                }else{
                    binding.groupNxtBtn.visibility = View.VISIBLE
                }
            }else{
                binding.groupNxtBtn.visibility = View.VISIBLE
            }
            // Continue with the time left saved earlier, else start with the result's own timer
            healthAssessmentViewModel.timeLeftInMillis =
                if (AppPreferences.getLong("WELCOME_LEFT_MILLI") >= 0) {
                    // Zero or more means a time left was saved by onPause; onTimerFinished stores
                    // -1, which falls through to the result's own timer length.
                    AppPreferences.getLong("WELCOME_LEFT_MILLI")
                } else {
                    testResult.welcomePageDateOrTime()
                        .toLong()
                }
            // The image is set only while the fragment is attached to an activity; the drawable id
            // is the vaccinated attribute or the result's own image, resolved by DrawableUtils.
            activity?.let {
                val isUserVaccinated = AppPreferences.getBoolean("IS_FULLY_VACCINATED", false)
                val drawableResId = if (isUserVaccinated && testResult.resultType() == ResultType.NEGATIVE) {
                    vaccinatedIndicator
                } else {
                    testResult.image
                }
                binding.imgResultIndicator.setImageDrawable(DrawableUtils.resolveDrawable(it, drawableResId))
            }
        } else {

            // Same rule as the strip branch: the group hides only when all three string sets are
            // null or empty.
            if(healthCheckResult.nowStrings.isNullOrEmpty()){
                if(healthCheckResult.laterStrings.isNullOrEmpty()) {
                    if(healthCheckResult.reminderStrings.isNullOrEmpty()) {
                        binding.groupNxtBtn.visibility = View.GONE
                    }else {
                        binding.groupNxtBtn.visibility = View.VISIBLE
                    }
                }else{
                    binding.groupNxtBtn.visibility = View.VISIBLE
                }
            }else{
                binding.groupNxtBtn.visibility = View.VISIBLE
            }
            activity?.let {
                val isUserVaccinated = AppPreferences.getBoolean("IS_FULLY_VACCINATED", false)
                val drawableResId = if (isUserVaccinated && healthCheckResult.resultType() == ResultType.NEGATIVE) {
                    vaccinatedIndicator
                } else {
                    healthCheckResult.image
                }
                binding.imgResultIndicator.setImageDrawable(DrawableUtils.resolveDrawable(it, drawableResId))
            }
            // Same reuse rule as the strip branch, using the health check result's timer length
            // when nothing was saved.
            healthAssessmentViewModel.timeLeftInMillis =
                if (AppPreferences.getLong("WELCOME_LEFT_MILLI") >= 0) {
                    AppPreferences.getLong("WELCOME_LEFT_MILLI")
                } else {
                    healthCheckResult.welcomePageDateOrTime().toLong()
                }
        }

        // The map's "now", "later" and "reminders" keys are the ones setupBottomSheet and
        // showBottomSheet read.
        bottomSheetItems = (if (isResultFromStrip) testResult else healthCheckResult).nextSteps()
        healthAssessmentViewModel.initialize(requireContext())

        // When the health check module is off or no test days are configured, every day counts as
        // a test day.
        val isTestDay =
            if (AppController.organizationCodeResp?.health_check_module_enabled == true && AppController.organizationCodeResp?.test_days != null) {
                val daysData = AppController.organizationCodeResp?.test_days!!
                val now = Calendar.getInstance(Locale.ENGLISH).time
                val dayOfWeek = DateFormatter.toCalendar(now)[Calendar.DAY_OF_WEEK]
                TestDayMatcher.isTestDay(dayOfWeek, "Day of week", dayOfWeek, daysData)
            } else {
                true
            }
        printIt("Is test day >>> $isTestDay")
        printIt("Is user participant >>> ${AppPreferences.getBoolean("IS_USER_NON_PARTICIPANT")}")

        handleQvueButtonText()

        // A saved deadline is kept as is; otherwise it is now plus the time left and is saved at
        // once, so later resumes count down to the same moment. For example, a time left of
        // 3,600,000 ms taken at 10:00 gives an end time of 11:00.
        if (AppPreferences.getLong("WELCOME_END_TIME") >= 0) {
            healthAssessmentViewModel.mEndTime = AppPreferences.getLong("WELCOME_END_TIME")
        } else {
            healthAssessmentViewModel.mEndTime =
                System.currentTimeMillis() + healthAssessmentViewModel.timeLeftInMillis
            AppPreferences.setLong("WELCOME_END_TIME", healthAssessmentViewModel.mEndTime)
        }
        // The date shown is the deadline's date in MM/dd/yy form, computed once and then reused
        // from preferences until onTimerFinished clears it.
        if (AppPreferences.getString("WELCOME_RESULT_DATE").isNullOrEmpty()) {
            AppPreferences.setString(
                "WELCOME_RESULT_DATE", SimpleDateFormat(
                    "MM/dd/yy",
                    Locale.getDefault()
                ).format(System.currentTimeMillis() + healthAssessmentViewModel.timeLeftInMillis).toString()
            )
        }
        healthAssessmentViewModel.timerDate =
            AppPreferences.getString("WELCOME_RESULT_DATE").toString()
        binding.tvWelcomeDate.text = healthAssessmentViewModel.timerDate
        // Likewise the deadline's clock time, in 12-hour form with an AM/PM marker and time zone,
        // is written only when no time is saved yet.
        if (AppPreferences.getString("WELCOME_RESULT_TIME").isNullOrEmpty()) {
            AppPreferences.setString(
                "WELCOME_RESULT_TIME", SimpleDateFormat(
                    "hh:mm a z",
                    Locale.getDefault()
                ).format(System.currentTimeMillis() + healthAssessmentViewModel.timeLeftInMillis)
                    .toString()
            )
        }
        healthAssessmentViewModel.timerTime =
            AppPreferences.getString("WELCOME_RESULT_TIME").toString()
        binding.tvWelcomeTime.text = healthAssessmentViewModel.timerTime

        printIt("View model time left >>> ${healthAssessmentViewModel.timeLeftInMillis}")

        // Both schedule event streams react only to CITY_NOT_FOUND, and only while the booking
        // sheet is visible, by reporting the failure to it; the event content is used only if
        // getContentIfNotHandled returns it.
        scheduleSessionViewModel.expiredTokenEventListener.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { message ->
                if (message == ScheduleSessionViewModel.CITY_NOT_FOUND) {
                    if (dialog.isVisible) {
                        dialog.onFailure()
                    }
                }
            }
        }
        scheduleSessionViewModel.navigationCommandEventListener.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { message ->
                if (message == ScheduleSessionViewModel.CITY_NOT_FOUND) {
                    if (dialog.isVisible) {
                        dialog.onFailure()
                    }
                }
            }
        }
        // Loading shows the full-screen loader; Success hides it and opens the outcome screen for
        // this negative welcome flow with the booking screen as back stack entry; Error hides it
        // and opens the error sheet.
        outcomeViewModel.outcomeUIStateEventListener.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { message ->
                when (message) {
                    OutcomeUIState.Loading -> {
                        binding?.root?.showLoading(R.id.fullScreenLoading)
                        binding?.root?.hideError()
                    }

                    is OutcomeUIState.Success -> {
                        binding?.root?.hideLoading(R.id.fullScreenLoading)
                        findNavController().safeNavigate(
                            WelcomeNegativeResultFragmentDirections.actionWelcomeResultFragmentToOutComeFragment(
                                flowFrom = NavigationConstant.NEGATIVE_WELCOME_SCREEN_POST_TI,
                                backStackEntry = R.id.TimekitBookingFragment
                            )
                        )
                    }

                    is OutcomeUIState.Error -> {
                        binding?.root?.hideLoading(R.id.fullScreenLoading)
                        findNavController().safeNavigate(WelcomeNegativeResultFragmentDirections.actionWelcomeResultFragmentToErrorBottomSheet())
                    }
                }
            }
        }

        setChatIdentifier("welcome")

        // The guideline text, the next-steps view and its background all open the same next-steps
        // tray or sheet.
        binding.tvCDCGuideLine.setOnClickListener {
            setupBottomSheet()
        }
        // handleQvueButtonText hides this button when proctoring is enabled, after onResume has
        // shown it.
        binding.btnResultHealthCheck.setOnClickListener {
            if (proctoringEnabled) {
                safeNavigate(WelcomeNegativeResultFragmentDirections.actionWelcomeResultFragmentToSchedulingFragment())
            } else {
                safeNavigate(WelcomeNegativeResultFragmentDirections.actionWelcomeResultFragmentToHomeFragment())
            }
        }
        binding.btnResultMsg.setOnClickListener {
            val action =
                WelcomeNegativeResultFragmentDirections.actionWelcomeResultFragmentToMessageFragment("welcome")
            safeNavigate(action)
        }
        binding.vNextSteps.setOnClickListener {
            setupBottomSheet()
        }
        binding.vNextStepsbg.setOnClickListener {
            setupBottomSheet()
        }
        // Closing the tray undoes setupBottomSheet's swap: tray hidden, next-steps group shown
        // again.
        binding.includeTrayBottomSheet.ivClose.setOnClickListener {
            binding.includeTrayBottomSheet.root.hide()
            binding.groupNxtBtn.show()
        }

        binding.ivSlide.setOnClickListener {
            showBottomSheet()
        }

        binding.ivCalender.setOnClickListener {
            showDialog()
        }

        AppPreferences.setBoolean("is_result_positive", false)
        AppPreferences.setBoolean("IS_RESULT_INCONCLUSIVE", false)
        // Schedule events are cleared before the booking sheet may be opened, so the observers
        // above do not act on events left over from before.
        scheduleSessionViewModel.clearEvents()
        if (AppFlags.showBookingDialog) {
            showDialog()
        }
        outcomeViewModel.clearEvents()
    }
    /**
     * With proctoring the health check button and its shadow are hidden and the text is not set.
     * Otherwise the text is resume_test whenever TIMER_STATE equals the running value or
     * TIMER_FINISHED is set. When neither holds, it is health_check only if the module is enabled,
     * test days are configured and today is not one of them, and take_the_test in every other
     * case.
     */
    fun handleQvueButtonText() {
        if (proctoringEnabled) {
            binding.btnResultHealthCheck.gone()
            binding.whiteShadow.gone()
            return
        }
        val daysAllowed = (AppController.organizationCodeResp?.health_check_module_enabled
            ?: false) && AppController.organizationCodeResp?.test_days != null
        binding.btnResultHealthCheck.text = if (daysAllowed) {
            val daysData = AppController.organizationCodeResp?.test_days!!
            val now = Calendar.getInstance(Locale.ENGLISH).time
            val dayOfWeek = DateFormatter.toCalendar(now)[Calendar.DAY_OF_WEEK]
            val isTestDay = TestDayMatcher.isTestDay(
                dayOfWeek,
                "Day of week",
                dayOfWeek,
                daysData
            )
            if (isTestDay) {
                if (AppPreferences.getString("TIMER_STATE") == TimerState.RUNNING.value ||
                    AppPreferences.getBoolean("TIMER_FINISHED")
                ) {
                    getString(R.string.resume_test)
                } else {
                    getString(R.string.take_the_test)
                }
            } else {
                if (AppPreferences.getString("TIMER_STATE") == TimerState.RUNNING.value ||
                    AppPreferences.getBoolean("TIMER_FINISHED")
                ) {
                    getString(R.string.resume_test)
                } else {
                    getString(R.string.health_check)
                }
            }
        } else {
            if (AppPreferences.getString("TIMER_STATE") == TimerState.RUNNING.value ||
                AppPreferences.getBoolean("TIMER_FINISHED")
            ) {
                getString(R.string.resume_test)
            } else {
                getString(R.string.take_the_test)
            }
        }
    }

    /**
     * The menu icon stays -1 except in the "quidel" flavor, where it becomes the heart attribute
     * and a click opens the drawer sheet; the menu holds only menuMore, handled by
     * menuItemClickListener.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        var menuIcon = -1
        val menuIds = ArrayList<Int>()
        val moreMenuIds = listOf(R.id.menuMore)
        val listener = menuItemClickListener
        menuIds.addAll(moreMenuIds)
        val menuIconClick: View.OnClickListener?
        if (BuildConfig.FLAVOR == "quidel") {
            menuIcon = R.attr.attAppToolbarMenuBellaHeart
            menuIconClick = View.OnClickListener { showBottomSheet() }
        } else {
            menuIconClick = null
        }
        return ToolbarConfig(
            R.id.toolbar, -1, "", "", -1, -1, -1, menuIcon, R.menu.navigation_menu,
            menuIconClick, menuIds, listener, null, -1, false, false
        )
    }

    /**
     * In the qVue and qVueInternal flavors the next steps open as an inline tray in place of the
     * next-steps group; every other flavor opens the DrawerBottomSheet instead.
     */
    fun setupBottomSheet() {
        when (BuildConfig.FLAVOR) {
            "qVue", "qVueInternal" -> {
                binding.groupNxtBtn.hide()
                binding.includeTrayBottomSheet.root.show()

                // RecyclerView keeps every decoration added, so without this flag each opening
                // would stack another 8dp spacing onto the lists.
                if (!decorationsAdded) {
                    // Add the item spacing only once
                    decorationsAdded = true
                    binding.includeTrayBottomSheet.rvNow.addItemDecoration(ItemSpacingDecoration(requireActivity(),R.dimen.dimen_8dp))
                    binding.includeTrayBottomSheet.rvLater.addItemDecoration(ItemSpacingDecoration(requireActivity(),R.dimen.dimen_8dp))
                    binding.includeTrayBottomSheet.rvReminder.addItemDecoration(ItemSpacingDecoration(requireActivity(),R.dimen.dimen_8dp))
                }
                binding.includeTrayBottomSheet.apply {
                    rvLater.adapter = laterAdapter
                    rvNow.adapter = nowAdapter
                    rvReminder.adapter = reminderAdapter
                }
                // Nothing is filled in while bottomSheetItems is still null; each section with an
                // empty list has its header and list hidden.
                bottomSheetItems?.apply {
                    val nowList = get("now") as ArrayList<BottomSheetItem?>
                    val laterList = get("later") as ArrayList<BottomSheetItem?>
                    val reminderList = get("reminders") as ArrayList<BottomSheetItem?>
                    nowAdapter.submitList(nowList)
                    laterAdapter.submitList(laterList)
                    reminderAdapter.submitList(reminderList)
                    if (nowList.isEmpty()) {
                        binding.includeTrayBottomSheet.llNowLayout.hide()
                        binding.includeTrayBottomSheet.rvNow.hide()
                    }
                    if (laterList.isEmpty()) {
                        binding.includeTrayBottomSheet.llLaterLayout.hide()
                        binding.includeTrayBottomSheet.rvLater.hide()
                    }
                    if (reminderList.isEmpty()) {
                        binding.includeTrayBottomSheet.llReminderLayout.hide()
                        binding.includeTrayBottomSheet.rvReminder.hide()
                    } else {
                        // Without a reminder labelled monitor_yourself_for_10_days the method
                        // returns with the reminder header left as is; when that reminder is
                        // present the header is hidden while its list stays.
                        val reminder =
                            reminderList.find { it?.label == R.string.monitor_yourself_for_10_days }
                        reminder ?: return
                        binding.includeTrayBottomSheet.llReminderLayout.hide()
                    }
                }
            }

            else -> {
                showBottomSheet()
            }
        }
    }

    /**
     * Builds a new sheet on every call and passes the three lists as serializable arguments;
     * nothing is shown while bottomSheetItems is still null, which is the case until onViewCreated
     * fills it.
     */
    fun showBottomSheet() {

        bottomSheetItems?.let { items ->
            DrawerBottomSheet(resetCurrentTestStep = { testStepViewModel.currentIndex = -1 })
                .apply {
                    arguments = Bundle().apply {
                        putSerializable("ARG_NOW_BOTTOM_SHEET_ITEMS", items["now"])
                        putSerializable("ARG_LATER_BOTTOM_SHEET_ITEMS", items["later"])
                        putSerializable("ARG_REMINDER_BOTTOM_SHEET_ITEMS", items["reminders"])
                    }
                    setDismissListener(object : DrawerBottomSheet.DismissListener {
                        override fun onDismiss() {
                        }
                    })
                    show(this@WelcomeNegativeResultFragment.childFragmentManager, "WelcomeNegativeResultFragment")
                }
        }
    }

    /**
     * Tapping a now item resets the current test step index to -1, the same reset the
     * DrawerBottomSheet gets through resetCurrentTestStep.
     */
    private val nowAdapter = DrawerItemsAdapter(onClick = { testStepViewModel.currentIndex = -1 })
    private val laterAdapter = SimpleItemsAdapter()
    private val reminderAdapter = SimpleItemsAdapter()
    private val menuItemClickListener: MenuItem.OnMenuItemClickListener = MenuItemClickListener(this)
    /**
     * Null until onViewCreated sets it from the shown result's nextSteps.
     */
    private var bottomSheetItems: HashMap<String, ArrayList<BottomSheetItem>>? = null
    /**
     * Lives as long as the fragment instance and guards the one-time spacing in setupBottomSheet.
     */
    private var decorationsAdded = false

    /**
     * The end time is reset from the current time left, so after onResume's recomputation it stays
     * at the same moment. A new timer is built on every call; onPause and cancelTimer cancel it.
     */
    fun startTimer() {
        healthAssessmentViewModel.mEndTime =
            System.currentTimeMillis() + healthAssessmentViewModel.timeLeftInMillis
        // Ticks once per second from the current time left; Android's CountDownTimer calls
        // onFinish at once when that time is zero or less, which leads straight to
        // onTimerFinished.
        mTimer = object : CountDownTimer(healthAssessmentViewModel.timeLeftInMillis, 1000) {
            override fun onTick(timeLeftInMillis: Long) {
                // Keeping the view model's time left current lets onPause save the exact remaining
                // time.
                healthAssessmentViewModel.timeLeftInMillis = timeLeftInMillis
                binding.tvWelcomeTimeRemaining.text = formatCountdown(formatTimeLeft(timeLeftInMillis))
                // Only the first tick of a countdown writes these flags; TIMER_STARTED later tells
                // onResume to recompute from the saved deadline instead of the stored time left.
                if (AppPreferences.getBoolean("TIMER_STARTED").not()) {
                    AppPreferences.setBoolean("TIMER_STARTED", true)
                    AppPreferences.setBoolean("IS_RESULT_EXPIRED", false)
                }
            }

            override fun onFinish() {
                onTimerFinished()
            }
        }.start()
        healthAssessmentViewModel.isTimerStarted = true
        healthAssessmentViewModel.isTimerFinished = false
    }
}
