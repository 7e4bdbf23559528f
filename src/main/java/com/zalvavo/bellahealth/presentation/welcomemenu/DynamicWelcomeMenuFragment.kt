/*
 * Builds and drives the welcome menu screen. onViewCreated copies the repository menu list and
 * sets each item's visibility from organization settings, fragment arguments and stored
 * preferences, then hands a filtered copy to the adapter. Taps come back through two adapter
 * callbacks, one for top-level rows and one for child rows. These navigate, expand a group, or
 * raise a confirmation dialog. Much of the branching reads shared AppPreferences keys such as
 * TIMER_STATE, TIMER_FINISHED and LAST_TEST_FRAGMENT_NAME, so a test in progress changes what
 * Home, Resume, Take the Test and Health Check do, and the dialog callbacks reset those keys
 * before navigating.
 */
package com.zalvavo.bellahealth.presentation.welcomemenu

import al.AdapterProviderKey
import al.BackPressCallback
import al.DelayedStartRunnable
import al.DialogDismissListener
import al.TestStepSelectListener
import al.TimerStartNegativeAction
import al.TimerStartPositiveAction
import al.UiThreadRunnable
import al.VideoTourNegativeAction
import al.VideoTourPositiveAction
import al.WelcomeMenuButtonListener
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import bl.TestStepAdapter
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.model.local.Doc
import com.zalvavo.bellahealth.model.local.WelcomeMenuData
import com.zalvavo.bellahealth.presentation.appcontroller.AppController
import com.zalvavo.bellahealth.presentation.healthassessment.HealthAssessmentV2ViewModel
import com.zalvavo.bellahealth.presentation.strip.StripViewModel
import com.zalvavo.bellahealth.presentation.testque.TestStepViewModel
import com.zalvavo.bellahealth.presentation.timer.TimerState
import ej.LogoutDialogBinding
import databinding.ToolbarBinding
import ej.WelcomeMenuBinding
import hl.clearFocusAndHideKeyboard
import il.DialogConfig
import il.DialogManager
import mf.LogoutConfirmListener
import ml.DateFormatter
import decoration.ItemSpacingDecoration
import oj.WelcomeMenuAdapter
import ol.WelcomeMenuType
import base.BaseFragment
import util.DrawableUtils
import ql.applyDialogStyle
import app.toolbar.ToolbarConfig
import prefs.AppPreferences
import xj.TestDayMatcher
import yk.MenuItemListener
import zi.ScreenType
import java.util.Calendar
import java.util.Locale

class DynamicWelcomeMenuFragment : BaseFragment<WelcomeMenuBinding>() {
    /**
     * Tells the shared positive-button callback in showDialog which follow-up to run. The same
     * value is also handed to DialogNegativeActionListener for the negative button.
     */
    enum class DialogAction {
        HOME,
        LOGOUT,
        TAKE_TEST,
        HEALTH_CHECK,
        HEALTH_CHECK_ON_TEST_DAY,
        TAKE_THE_TEST_WHEN_HEALTH_CHECK_GOING_ON,
        HEALTH_CHECK_VACCINE
    }

    companion object {
        /**
         * Kept in the companion, so it is shared by every instance of this fragment rather than
         * held per screen; onDestroyView sets it back to false.
         */
        var tutorialShown = false
    }

    /**
     * Working copy of the repository menu, assigned in onViewCreated. Every visibility helper
     * below mutates it, so none of them may run before that assignment.
     */
    lateinit var listOfWelcomeMenu: ArrayList<WelcomeMenuData>
    /**
     * Replaced each time showOptionsDialog runs, so it always refers to the most recently built
     * logout dialog.
     */
    lateinit var dialogBinding: LogoutDialogBinding
    /**
     * Index into listOfVisibleWelcomeMenu of the one expanded group, or -1 when none is open; the
     * accordion logic keeps at most one group expanded.
     */
    var lastExpandPosition = -1
    /**
     * Copies of the visible rows that the adapter shows. Click positions from the adapter index
     * into this list, not into listOfWelcomeMenu.
     */
    val listOfVisibleWelcomeMenu = arrayListOf<WelcomeMenuData>()

    val testStepViewModel: TestStepViewModel by activityViewModels()
    /**
     * Scoped to this fragment, while the other view models are activity-scoped so their test and
     * assessment state is shared with the other screens of the flow.
     */
    private val welcomeMenuViewModel: WelcomeMenuViewModel by viewModels()
    private val healthAssessmentViewModel: HealthAssessmentV2ViewModel by activityViewModels()
    private val stripViewModel: StripViewModel by activityViewModels()
    /**
     * Created when the fragment object is built. The first method reference receives top-level row
     * taps and the second receives taps on child rows inside expanded groups.
     */
    var welcomeMenuAdapter: WelcomeMenuAdapter =
        WelcomeMenuAdapter(::handleWelcomeMenuClick, ::itemClickListenerOfWelcomeMenuChild)

    /**
     * Clears stored test data and the activity-scoped assessment state before opening, so the
     * health check never starts from a previous run's answers.
     */
    fun resetAndStartHealthCheck() {
        AppPreferences.sharedInstance.clearTestData()
        healthAssessmentViewModel.reset()
        openHealthCheck()
    }

    /**
     * id selects the branch and position is the row index in listOfVisibleWelcomeMenu, which only
     * the expandable-group branch uses. Ids whose branch is empty do nothing.
     */
    private fun handleWelcomeMenuClick(id: String, position: Int) {
        when (id) {
            WelcomeMenuType.HOME.welcomeMenuId -> {
                // Leaving for the home screen needs confirmation whenever a test flow is active,
                // judged by the arguments or by the timer preferences.
                if (isFromVideoTutorial() || isFromHealthCheck() || isTimerRunningOrFinished()) {
                    val title = getString(R.string.are_you_sure)
                    @StringRes var msg = R.string.alert_on_going_test
                    if (isFromVideoTutorial()) {
                        // The proctoring message replaces the generic one only when arriving from
                        // the video tutorial.
                        if (AppController.organizationCodeResp?.proctoring_enabled == true) {
                            msg = R.string.session_leaving_desc
                        }
                    }
                    val detailInfo = getString(msg)
                    // If confirmed, the HOME branch of showDialog clears the strip selection, the
                    // last fragment name and TIMER_FINISHED before going to the splash screen.
                    showDialog(detailInfo, title, dialogAction = DialogAction.HOME)
                    return
                }
                // No active flow, so the screen goes straight to splash with no prompt and no
                // preference changes.
                navigate(R.id.action_to_splash)
            }

            WelcomeMenuType.CURRENT_STEP.welcomeMenuId -> {
            }

            WelcomeMenuType.RESUME_THE_TEST.welcomeMenuId -> {
                val preferences = AppPreferences.sharedInstance
                // With nothing running or finished, the test resumes at its current step (from the
                // pre-test video when no step is under way). Otherwise the saved
                // last fragment name picks the screen to return to. An unknown or empty name falls
                // back to the welcome screen, flagged as opened from the widget and app icon.
                if (preferences.getString("TIMER_STATE") != TimerState.RUNNING.value && !preferences.getBoolean(
                        "TIMER_FINISHED"
                    )
                ) {
                    // A non-null step type goes through navigateToTestStep's mapping of step type
                    // to screen.
                    if (testStepViewModel.getCurrentStepType() != null) navigateToTestStep() else resumeTest(true)
                } else {
                    // The HOME and TAKE_TEST dialog actions store -1 here. Only values of 0 or
                    // more are forwarded: a stored 2 gives result_index=2 and fromStrip=true,
                    // while -1 sends an empty bundle.
                    val nonSelectedStrip = preferences.getInt("SelectedStripeTYPE")
                    if (preferences.getString("LAST_TEST_FRAGMENT_NAME") == "LAST_TEST_FRAGMENT_SEND_RESULT") {
                        val bundle = Bundle()
                        if (nonSelectedStrip > -1) {
                            bundle.putInt("result_index", nonSelectedStrip)
                            bundle.putBoolean("fromStrip", true)
                        }
                        navigate(R.id.healthFragmentv2, bundle)
                    } else if (preferences.getString("LAST_TEST_FRAGMENT_NAME") == "LAST_TEST_FRAGMENT_STRIP") {
                        navigate(R.id.stripFragment)
                    } else {
                        navigate(
                            R.id.welcome_fragment,
                            bundleOf("from_widget" to true, "from_app_icon" to true)
                        )
                    }
                }
            }

            WelcomeMenuType.CHOOSE_TEST_STEP.welcomeMenuId -> {
                val recyclerView: RecyclerView
                // Not cancelable, so back presses and outside taps cannot close it; only its
                // buttons or the step-selection listener act on it.
                val dialogBox =
                    Dialog(requireContext(), R.style.AlertDialogTheme).apply {
                        requestWindowFeature(Window.FEATURE_NO_TITLE)
                        setContentView(R.layout.custom_dialog_with_choices)
                        setCancelable(false)
                    }
                // Lazily created through the AdapterProviderKey initializer; the first access on
                // the next line triggers it.
                val adapter: TestStepAdapter by lazy(AdapterProviderKey)
                // Only steps marked canJumpTo are offered. With none marked, the dialog opens with
                // an empty list.
                adapter.setItems(ArrayList(testStepViewModel.getTestSteps().filter {
                    it.canJumpTo
                }))
                // requireViewById throws if custom_dialog_with_choices lacks this id, rather than
                // returning null.
                recyclerView = dialogBox.requireViewById(R.id.reySteps)
                recyclerView.adapter = adapter
                // Step selection is handled by TestStepSelectListener, which is given both the
                // dialog and this fragment.
                adapter.itemClickListener = TestStepSelectListener(dialogBox, this)
                val tvCancel: AppCompatButton =
                    dialogBox.requireViewById(R.id.btnDialogNegative)
                tvCancel.setOnClickListener(
                    DialogDismissListener(dialogBox, 1)
                )
                dialogBox.show()
            }

            // These ids are accordion groups: tapping toggles the group's child list, and opening
            // one closes any other.
            WelcomeMenuType.DAILY_ROUTINE.welcomeMenuId, WelcomeMenuType.WHO_WE_ARE.welcomeMenuId, WelcomeMenuType.SETTINGS.welcomeMenuId, WelcomeMenuType.MY_ACCOUNT.welcomeMenuId, WelcomeMenuType.BELLA.welcomeMenuId -> {
                // Example: group 2 is open (lastExpandPosition=2) and group 5 is tapped. Row 2 is
                // collapsed and refreshed, row 5 opens, and lastExpandPosition becomes 5. Tapping
                // 5 again collapses it and resets lastExpandPosition to -1.
                val item = listOfVisibleWelcomeMenu[position]
                if (item.isChildListVisible) {
                    listOfVisibleWelcomeMenu[position].isChildListVisible = false
                    lastExpandPosition = -1
                } else {
                    // The previous group needs its own refresh because the update at the end of
                    // this branch only redraws the tapped row.
                    if (lastExpandPosition != -1) {
                        listOfVisibleWelcomeMenu[lastExpandPosition].isChildListVisible = false
                        welcomeMenuAdapter.updateItem(
                            lastExpandPosition,
                            listOfVisibleWelcomeMenu[lastExpandPosition]
                        )
                    }
                    listOfVisibleWelcomeMenu[position].isChildListVisible = true
                    lastExpandPosition = position
                }
                welcomeMenuAdapter.updateItem(position, listOfVisibleWelcomeMenu[position])
            }

            WelcomeMenuType.SUBMIT_UPDATES.welcomeMenuId -> {
            }

            // Opens the generic step screen with scope set to vaccines.
            WelcomeMenuType.VACCINE_STATUS.welcomeMenuId -> {
                val bundle = Bundle()
                bundle.putString("scope", "vaccines")
                navigate(R.id.step_fragment, bundle)
            }

            WelcomeMenuType.UPLOAD_LAB_RESULTS.welcomeMenuId -> {
                // Both upload rows post a UiThreadRunnable bound to this fragment, differing only
                // in the integer passed: 0 here, 1 for the vaccine card.
                requireActivity().runOnUiThread(UiThreadRunnable(this, 0))
            }

            WelcomeMenuType.UPLOAD_VACCINE_CARD.welcomeMenuId -> {
                requireActivity().runOnUiThread(UiThreadRunnable(this, 1))
            }

            WelcomeMenuType.MESSAGES.welcomeMenuId -> {
                val bundle = Bundle()
                bundle.putString("chat_identifier", "default")
                // The same fade is used for entering, leaving and popping back, so the chat screen
                // fades in both directions.
                val navOptions: NavOptions = NavOptions.Builder()
                    .setEnterAnim(R.anim.fade_in)
                    .setExitAnim(R.anim.fade_out)
                    .setPopEnterAnim(R.anim.fade_in)
                    .setPopExitAnim(R.anim.fade_out)
                    .build()
                navigateWithOptions(
                    R.id.action_welcomeMenuFragment_to_chat_fragment,
                    bundle,
                    navOptions
                )
            }

            WelcomeMenuType.FAQ.welcomeMenuId -> {
                navigate(R.id.action_welcomeMenuFragment_to_faqsFragment)
            }

            WelcomeMenuType.INVITE_PEOPLE.welcomeMenuId -> {
            }

            WelcomeMenuType.TAKE_THE_TEST.welcomeMenuId -> {
                startTakeTest()
            }

            WelcomeMenuType.CDC.welcomeMenuId -> {
                // Hands the page to whichever app handles ACTION_VIEW for web links, leaving this
                // app.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.cdc.gov/coronavirus/2019-ncov/index.html")
                    )
                )
            }
        }
    }

    /**
     * Maps the current step type string to a destination. A null or unrecognized type matches no
     * branch and navigates nowhere.
     */
    fun navigateToTestStep() {
        when (testStepViewModel.getCurrentStepType()) {
            "stripe" -> {
                navigate(R.id.stripFragment)
            }
            "read_result_timer" -> {
                val preferences = AppPreferences.sharedInstance
                // While the timer is neither finished nor COMPLETED, a confirmation dialog with
                // VideoTour actions appears instead of navigating.
                if (!preferences.getBoolean("TIMER_FINISHED") && preferences.getString("TIMER_STATE") != TimerState.COMPLETED.value) {
                    DialogManager.show(
                        context, DialogConfig(
                            false, false, "", "", "", "", "", -1,
                            R.string.video_tour_step_4_dialog_message,
                            R.string.txtContinue,
                            R.string.cancel, -1, -1,
                            VideoTourPositiveAction(this), VideoTourNegativeAction(this), null, null
                        )
                    )
                } else {
                    // Arriving with FROM_TIMER or fromStrip opens the read-result screen directly.
                    // Otherwise the timer screen opens with POP_UP_TO_STEP_1 set.
                    if (arguments?.getBoolean("FROM_TIMER") != true && arguments?.getBoolean(
                            "fromStrip"
                        ) != true
                    ) {
                        val bundle = Bundle()
                        bundle.putBoolean("POP_UP_TO_STEP_1", true)
                        navigate(R.id.action_welcomeMenuFragment_to_timerFragment, bundle)
                    } else {
                        openReadResult()
                    }
                }
            }
            "timer" -> {
                val preferences = AppPreferences.sharedInstance
                // A running or finished timer is reopened without auto-start; otherwise the user
                // is asked before it starts, and the TimerStart actions handle the answer.
                if (preferences.getString("TIMER_STATE") == TimerState.RUNNING.value || preferences.getBoolean(
                        "TIMER_FINISHED"
                    )
                ) {
                    val bundle = Bundle()
                    bundle.putBoolean("had_to_auto_start_timer", false)
                    navigate(R.id.GeneralTimerFragment, bundle)
                } else {
                    DialogManager.show(
                        context, DialogConfig(
                            false, false, "", "", "", "", "",
                            R.string.txt_start_timer,
                            R.string.msg_start_one_minute_timer,
                            R.string.txtContinue,
                            R.string.cancel, -1, -1,
                            TimerStartPositiveAction(this), TimerStartNegativeAction(this), null, null
                        )
                    )
                }
            }
            "video" -> {
                navigate(R.id.testVideoFragment)
            }
            "how_to_read_result_screen" -> {
                navigate(R.id.readResultFragment)
            }
        }
    }

    /**
     * The toolbar shows only menuCloseWhiteAlways from navigation_menu, and its clicks go to
     * MenuItemListener bound to this fragment.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        val menuIndexesList = ArrayList<Int>()
        val itemsToAdd = listOf(R.id.menuCloseWhiteAlways)
        val itemListener = MenuItemListener(this)
        menuIndexesList.addAll(itemsToAdd)
        return ToolbarConfig(
            R.id.toolbar, -1, "", "", -1, -1, -1, -1,
            R.menu.navigation_menu, null, menuIndexesList, itemListener, null, -1, false, false
        )
    }

    /**
     * Visibility is set on listOfWelcomeMenu in sequence and copied to the adapter only at the
     * end, so a later call overrides an earlier one for the same item.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvWelcomeMenu.adapter = welcomeMenuAdapter
        binding.rvWelcomeMenu.addItemDecoration(ItemSpacingDecoration(requireActivity(), R.dimen.dimen_8dp))
        // Each top-level item is copied before the visibility edits below, so the edits go to the
        // copies rather than to the top-level objects the repository returned.
        listOfWelcomeMenu = welcomeMenuViewModel.menuRepository.getWelcomeMenuList()
            .map { it.copy() } as ArrayList<WelcomeMenuData>

        // With no organization response, none of the organization-driven toggles in this block
        // apply and the repository defaults stand.
        AppController.organizationCodeResp?.let { response ->
            if (response.proctoring_enabled == true) {
                // Proctoring hides Take the Test both as a top-level row and inside every group
                // that has it as a child.
                listOfWelcomeMenu.firstOrNull { item -> item.id == WelcomeMenuType.TAKE_THE_TEST.welcomeMenuId }
                    ?.visible = false
                listOfWelcomeMenu.forEach { item ->
                    item.child
                        ?.firstOrNull { it.id == WelcomeMenuType.TAKE_THE_TEST.welcomeMenuId }
                        ?.visible = false
                }
            }

            // A null flag leaves Health Check children untouched; true or false is written into
            // the first matching child of each group.
            response.health_check_module_enabled?.let { enabled ->
                listOfWelcomeMenu.forEach { each ->
                    each.child
                        ?.firstOrNull { it.id == WelcomeMenuType.HEALTH_CHECK.welcomeMenuId }
                        ?.visible = enabled
                }
            }

            // A null vaccine flag leaves the VACCINE_STATUS row at its repository default.
            response.vaccine_module_enabled?.let { enabled ->
                listOfWelcomeMenu.firstOrNull { item -> item.id == WelcomeMenuType.VACCINE_STATUS.welcomeMenuId }
                    ?.visible = enabled
            }
        }

        // Styles the status bar for this screen: light icons, system bar background drawing
        // enabled, and the welcome-menu color taken from the theme attribute.
        activity?.let { activity ->
            activity.window?.decorView?.let { lastDecorView ->
                WindowInsetsControllerCompat(activity.window, lastDecorView).apply {
                    isAppearanceLightStatusBars = false
                }
            }
            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.statusBarColor =
                DrawableUtils.getThemeColor(activity, R.attr.attAppColorStatusBarWelcomeMenu)
        }
        setItemVisible(WelcomeMenuType.RESUME_THE_TEST, isFromHealthCheck())
        // The current-step row and its separator are shown only when arriving from the video
        // tutorial.
        setCurrentStepVisible(arguments?.getBoolean("is_from_video_tutorial") == true)
        // Choose Test Step is always hidden here, so its click branch is reachable only if the
        // adapter receives it some other way.
        setItemVisible(WelcomeMenuType.CHOOSE_TEST_STEP, false)
        // Resume is shown when arriving from the video tutorial or when the timer is running or
        // finished.
        setItemVisible(
            WelcomeMenuType.RESUME_THE_TEST,
            (isFromVideoTutorial() || isTimerRunningOrFinished())
        )
        if ("qVue" == "qVue" || "qVue" == "qVueInternal" || "qVue" == "partner") {
            // Daily Routine follows the HIDE_DAILY_ROUTINE argument and is shown when the argument
            // is absent. The demographic check further down can still hide it.
            if (arguments?.getBoolean("HIDE_DAILY_ROUTINE", false) == true) {
                setItemVisible(WelcomeMenuType.DAILY_ROUTINE, false)
            } else {
                setItemVisible(WelcomeMenuType.DAILY_ROUTINE, true)
            }
        }
        binding.tvAppVersion.text =
            String.format(getString(R.string.txt_app_version), "1.0", 32)
        // single throws unless the list holds exactly one CURRENT_STEP item, so the repository
        // menu must contain it once.
        if (isFromVideoTutorial()) {
            listOfWelcomeMenu.single { it.id == WelcomeMenuType.CURRENT_STEP.welcomeMenuId }
                .title = resources.getString(R.string.process_the_swab_sample)
        }
        arguments?.let {
            it.let {
                // A non-empty STEP_TITLE overrides the tutorial title set just above, and an empty
                // one keeps it.
                if (it.containsKey("STEP_TITLE")) {
                    it.getString("STEP_TITLE", "").let { stepTitle ->
                        if (stepTitle.isEmpty() == false) {
                            listOfWelcomeMenu.single { item -> item.id == WelcomeMenuType.CURRENT_STEP.welcomeMenuId }
                                .title = it.getString("STEP_TITLE")!!
                        }
                    }
                }
            }
            // HIDE_TAKE_TEST hides the top-level Take the Test row.
            if (it.getBoolean("HIDE_TAKE_TEST", false)) {
                if ("qVue" == "qVue") {
                    setItemVisible(WelcomeMenuType.TAKE_THE_TEST, false)
                } else {
                    setChildItemVisible(
                        WelcomeMenuType.DAILY_ROUTINE,
                        WelcomeMenuType.TAKE_THE_TEST,
                        false
                    )
                }
            }
            // HIDE_HEALTH_CHECK hides the Health Check child of Daily Routine. setChildItemVisible
            // then requires that group to exist exactly once.
            if (("qVue" == "qVue" || "qVue" == "qVueInternal" || "qVue" == "partner")
                && it.getBoolean("HIDE_HEALTH_CHECK", false)
            ) {
                setChildItemVisible(
                    WelcomeMenuType.DAILY_ROUTINE,
                    WelcomeMenuType.HEALTH_CHECK,
                    false
                )
            }
            // Runs after both title assignments above, so HIDE_MENU_TITLE blanks the current-step
            // title whatever was set before.
            if (it.getBoolean("HIDE_MENU_TITLE", false)) {
                listOfWelcomeMenu.single { item -> item.id == WelcomeMenuType.CURRENT_STEP.welcomeMenuId }
                    .title = ""
            }
        }
        if ("qVue" == "qVue" || "qVue" == "qVueInternal" || "qVue" == "partner") {
        }
        // Until demographics are filled in, the test-related rows stay hidden whatever the
        // arguments and organization flags requested.
        if (!AppPreferences.sharedInstance.getBoolean("is_demographic_filled")) {
            setItemVisible(WelcomeMenuType.DAILY_ROUTINE, false)
            setItemVisible(WelcomeMenuType.VACCINE_STATUS, false)
            setItemVisible(WelcomeMenuType.TAKE_THE_TEST, false)
        } else {
            // True if either the top-level Take the Test row or Daily Routine's Take the Test
            // child is still visible. A missing item counts as not visible.
            val isRlTakeTestVisible =
                listOfWelcomeMenu.firstOrNull { it.id == WelcomeMenuType.TAKE_THE_TEST.welcomeMenuId }
                    .let { it?.visible == true || (it == null && false) }
                    || listOfWelcomeMenu.firstOrNull { it.id == WelcomeMenuType.DAILY_ROUTINE.welcomeMenuId }
                ?.child?.firstOrNull { it.id == WelcomeMenuType.TAKE_THE_TEST.welcomeMenuId }
                .let { it?.visible == true || (it == null && false) }

            // The same check for Health Check: a top-level row or the Daily Routine child.
            val isRlHealthCheckVisible =
                listOfWelcomeMenu.firstOrNull { it.id == WelcomeMenuType.HEALTH_CHECK.welcomeMenuId }
                    .let { it?.visible == true || (it == null && false) }
                    || listOfWelcomeMenu.firstOrNull { it.id == WelcomeMenuType.DAILY_ROUTINE.welcomeMenuId }
                ?.child?.firstOrNull { it.id == WelcomeMenuType.HEALTH_CHECK.welcomeMenuId }
                .let { it?.visible == true || (it == null && false) }

            when {
                // Example: Take the Test visible and Health Check hidden shows the top-level Take
                // the Test and hides Daily Routine. If both are visible, Daily Routine is shown
                // and the top-level row hidden. If neither is, both are hidden.
                isRlTakeTestVisible && !isRlHealthCheckVisible -> {
                    setItemVisible(WelcomeMenuType.TAKE_THE_TEST, isRlTakeTestVisible)
                    setItemVisible(WelcomeMenuType.DAILY_ROUTINE, false)
                }
                else -> {
                    setItemVisible(WelcomeMenuType.DAILY_ROUTINE, isRlHealthCheckVisible || isRlTakeTestVisible)
                    setItemVisible(WelcomeMenuType.TAKE_THE_TEST, false)
                }
            }
        }
        // The upload rows need filled demographics and an organization flag that is explicitly
        // true; a null response or flag hides them.
        if (!AppPreferences.sharedInstance.getBoolean("is_demographic_filled")) {
            setItemVisible(WelcomeMenuType.UPLOAD_VACCINE_CARD, false)
            setItemVisible(WelcomeMenuType.UPLOAD_LAB_RESULTS, false)
        } else {
            val rlUploadVaccineCard =
                AppController.organizationCodeResp?.require_vaccine_card_image_capture == true
            val rlUploadLabResult = AppController.organizationCodeResp?.require_lab_result_file_upload.let {
                (it == true)
            }

            setItemVisible(WelcomeMenuType.UPLOAD_VACCINE_CARD, rlUploadVaccineCard)
            setItemVisible(WelcomeMenuType.UPLOAD_LAB_RESULTS, rlUploadLabResult)
        }

        // Rebuilt on every view creation from copies of the visible items, so expand state set by
        // clicks lives only in this list.
        listOfVisibleWelcomeMenu.clear()
        listOfVisibleWelcomeMenu.addAll(
            listOfWelcomeMenu.filter { it.visible }.map { it.copy() })
        welcomeMenuAdapter.setItems(listOfVisibleWelcomeMenu)
        // The logout text and icon share the listener type, told apart by the integer 0 or 1.
        binding.tvLogout.setOnClickListener(WelcomeMenuButtonListener(this, 0))
        binding.ivLogout.setOnClickListener(WelcomeMenuButtonListener(this, 1))

        // Registered with the view lifecycle owner, so the callback is removed when the view is
        // destroyed and does not stack across recreations.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressCallback(this)
        )
    }

    /**
     * With a test flow active, a warning with a title is shown; otherwise a plain logout prompt
     * without a title.
     */
    fun showLogoutConfirmation() {
        if (isFromVideoTutorial() || isFromHealthCheck() || isTimerRunningOrFinished()) {
            showOptionsDialog(
                getString(R.string.alert_for_going_test),
                getString(R.string.are_you_sure)
            )
        } else {
            showOptionsDialog(getString(R.string.alert_logout), "")
        }
    }

    /**
     * Absent arguments or an absent key both read as false.
     */
    private fun isFromHealthCheck(): Boolean {
        return arguments?.getBoolean("IS_FROM_HEALTH_CHECK", false) ?: false
    }

    private fun isFromVideoTutorial(): Boolean {
        return arguments?.getBoolean("is_from_video_tutorial", false) ?: false
    }

    /**
     * The Doc travels as a parcelable together with is_from_welcome_menu, using the default
     * navigation animations in both directions.
     */
    private fun openDocument(doc: Doc) {
        val bundle = Bundle()
        bundle.putParcelable("doc", doc)
        bundle.putBoolean("is_from_welcome_menu", true)
        val navOptions: NavOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.nav_default_enter_anim)
            .setExitAnim(R.anim.nav_default_exit_anim)
            .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
            .build()
        navigateWithOptions(R.id.action_welcomeMenuFragment_to_doc_fragment, bundle, navOptions)
    }

    override fun getScreenType(): ScreenType {
        return ScreenType.MENU
    }

    override fun getScreenName(): String {
        return "DynamicWelcomeMenuFragment"
    }

    override fun onVisibilityChanged(isConnected: Boolean) {
        TODO("Not yet implemented")
    }

    /**
     * Binds views by hand. Each required view is looked up by id and a missing one raises
     * NullPointerException naming the resource; the root must be a ConstraintLayout, or the cast
     * fails.
     */
    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        group: ViewGroup?
    ): WelcomeMenuBinding {
        val view = layoutInflater.inflate(R.layout.fragment_new_welcome_menu, group, false)
        val guidelineEnd: Guideline =
            ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineEnd)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.guidelineEnd))
        val guidelineStart: Guideline =
            ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineStart)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.guidelineStart))
        val ivLogout: AppCompatImageView =
            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivLogout)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivLogout))
        val rvWelcomeMenu: RecyclerView =
            ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvWelcomeMenu)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rvWelcomeMenu))
        val toolbarWelcomeMenu: View =
            ViewBindings.findChildViewById<View>(view, R.id.toolbar_welcome_menu)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar_welcome_menu))
        // The included toolbar layout gets its own binding, nested inside WelcomeMenuBinding.
        val toolbarWelcomeMenu1: ToolbarBinding =
            ToolbarBinding.bind(toolbarWelcomeMenu)
        val tvAppVersion: AppCompatTextView =
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvAppVersion)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvAppVersion))
        val tvLogout: AppCompatTextView =
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvLogout)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvLogout))

        return WelcomeMenuBinding(
            view as ConstraintLayout,
            guidelineEnd, guidelineStart, ivLogout, rvWelcomeMenu, toolbarWelcomeMenu1,
            tvAppVersion, tvLogout
        )
    }

    /**
     * Cleared before super so the shared flag starts false the next time any instance of this
     * screen shows.
     */
    override fun onDestroyView() {
        tutorialShown = false
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Posted to the main looper on every resume; DelayedStartRunnable runs 500 ms later on the
        // main thread.
        Handler(Looper.getMainLooper()).postDelayed(DelayedStartRunnable, 500)
    }

    /**
     * With an active flow the user confirms first, and the TAKE_TEST action clears saved progress;
     * otherwise the timer is reset and the test opened at once.
     */
    override fun startTakeTest() {
        if (isFromVideoTutorial() || isFromHealthCheck() || isTimerRunningOrFinished()) {
            showDialog(
                getString(R.string.alert_for_going_test),
                getString(R.string.are_you_sure),
                dialogAction = DialogAction.TAKE_TEST
            )
        } else {
            resetTimerAndRefresh()
        }
    }

    /**
     * Inflates a fresh layout each call. The positive button is always labeled logout and handled
     * by LogoutConfirmListener, whatever message is passed.
     */
    fun showOptionsDialog(msg: String, titleText: String) {
        val dialogView = layoutInflater
            .inflate(R.layout.q_vue_custom_dialog_with_options_layout, null, false)
        val btnDialogNegative: AppCompatButton =
            ViewBindings.findChildViewById<AppCompatButton>(dialogView, R.id.btnDialogNegative)
                ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.btnDialogNegative))
        val btnDialogPositive: AppCompatButton =
            ViewBindings.findChildViewById<AppCompatButton>(dialogView, R.id.btnDialogPositive)
                ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.btnDialogPositive))
        val customSwitch: SwitchCompat =
            ViewBindings.findChildViewById<SwitchCompat>(dialogView, R.id.customSwitch)
                ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.customSwitch))
        val guidelineDialogEnd: Guideline =
            ViewBindings.findChildViewById<Guideline>(dialogView, R.id.guidelineDialogEnd)
                ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.guidelineDialogEnd))
        val guidelineDialogStart: Guideline =
            ViewBindings.findChildViewById<Guideline>(dialogView, R.id.guidelineDialogStart)
                ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.guidelineDialogStart))
        val linSwitchClearCache: LinearLayout =
            ViewBindings.findChildViewById<LinearLayout>(dialogView, R.id.linSwitchClearCache)
                ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.linSwitchClearCache))
        val tvClearCache: AppCompatTextView =
            ViewBindings.findChildViewById<AppCompatTextView>(dialogView, R.id.tvClearCache)
                ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tvClearCache))
        val tvDialogMessage: AppCompatTextView =
            ViewBindings.findChildViewById<AppCompatTextView>(dialogView, R.id.tvDialogMessage)
                ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tvDialogMessage))
        val tvDialogTitle: AppCompatTextView =
            ViewBindings.findChildViewById<AppCompatTextView>(dialogView, R.id.tvDialogTitle)
                ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tvDialogTitle))
        // Stored in the field so dialogBinding reflects this dialog for as long as it is the
        // latest one.
        dialogBinding = LogoutDialogBinding(
            dialogView as ConstraintLayout, btnDialogNegative, btnDialogPositive, customSwitch,
            guidelineDialogEnd, guidelineDialogStart, linSwitchClearCache, tvClearCache,
            tvDialogMessage, tvDialogTitle
        )
        // Not cancelable, so only Cancel or the logout button closes it.
        val dialogBox =
            Dialog(requireContext(), R.style.AlertDialogTheme).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(dialogBinding.root)
                setCancelable(false)
            }
        // Styling is applied before text and listeners are set on the same views.
        dialogBinding.btnDialogNegative.applyDialogStyle()
        dialogBinding.btnDialogPositive.applyDialogStyle()
        dialogBinding.tvDialogTitle.applyDialogStyle()
        dialogBinding.tvDialogMessage.applyDialogStyle()
        dialogBinding.linSwitchClearCache.applyDialogStyle()
        dialogBinding.tvDialogTitle.text = titleText
        dialogBinding.tvDialogMessage.text = msg
        dialogBinding.btnDialogPositive.text = getString(R.string.logout)
        dialogBinding.btnDialogNegative.text = getString(R.string.cancel)
        dialogBinding.btnDialogNegative.setOnClickListener(DialogDismissListener(dialogBox, 0))
        dialogBinding.btnDialogPositive.setOnClickListener(LogoutConfirmListener(dialogBox, this))
        dialogBox.show()
    }

    /**
     * Positive clicks go through one callback that switches on dialogAction; negative clicks go to
     * DialogNegativeActionListener with the same action. The button labels default to confirm and
     * cancel.
     */
    fun showDialog(
        messageStr: String,
        titleStr: String = "",
        positiveTitleStr: String = getString(R.string.confirm),
        negativeTitleStr: String = getString(R.string.cancel),
        dialogAction: DialogAction
    ) {
        val callback = object : DialogConfig.DialogCallback {
            // The dialog is dismissed before the action runs, so navigation never happens with the
            // dialog still on screen.
            override fun onClick(dialog: Dialog?) {
                dialog?.dismiss()
                when (dialogAction) {
                    // Identical to HEALTH_CHECK_VACCINE: resets TIMER_FINISHED and clears test
                    // data, which resetAndStartHealthCheck clears again before opening.
                    DialogAction.HEALTH_CHECK -> {
                        requireActivity().clearFocusAndHideKeyboard()
                        AppPreferences.sharedInstance.putBoolean("TIMER_FINISHED", false)
                        AppPreferences.sharedInstance.clearTestData()
                        resetAndStartHealthCheck()
                    }
                    // Clears the keys that Resume uses to pick a screen, so after confirmation no
                    // half-finished test is resumed from splash.
                    DialogAction.HOME -> {
                        AppPreferences.sharedInstance.putInt("SelectedStripeTYPE", -1)
                        AppPreferences.sharedInstance.putString("LAST_TEST_FRAGMENT_NAME", "")
                        requireActivity().clearFocusAndHideKeyboard()
                        AppPreferences.sharedInstance.putBoolean("TIMER_FINISHED", false)
                        navigate(R.id.action_to_splash)
                    }
                    // Confirming here restarts the test flow through resetTimerAndRefresh.
                    DialogAction.TAKE_THE_TEST_WHEN_HEALTH_CHECK_GOING_ON -> {
                        if (!tutorialShown) {
                        } else {
                        }
                        resetTimerAndRefresh()
                    }
                    // Raised from the child Health Check row on a test day, where the positive
                    // label reads take the test, so confirming starts the test rather than the
                    // health check.
                    DialogAction.HEALTH_CHECK_ON_TEST_DAY -> {
                        if (!tutorialShown) {
                        } else {
                        }
                        resetTimerAndRefresh()
                    }
                    // Clears the strip selection, last fragment name and finished flag before
                    // resetting, so a later Resume cannot route to the previous run's screens.
                    DialogAction.TAKE_TEST -> {
                        AppPreferences.sharedInstance.putInt("SelectedStripeTYPE", -1)
                        AppPreferences.sharedInstance.putString("LAST_TEST_FRAGMENT_NAME", "")
                        requireActivity().clearFocusAndHideKeyboard()
                        AppPreferences.sharedInstance.putBoolean("TIMER_FINISHED", false)
                        resetTimerAndRefresh()
                    }
                    DialogAction.HEALTH_CHECK_VACCINE -> {
                        requireActivity().clearFocusAndHideKeyboard()
                        AppPreferences.sharedInstance.putBoolean("TIMER_FINISHED", false)
                        AppPreferences.sharedInstance.clearTestData()
                        resetAndStartHealthCheck()
                    }
                    DialogAction.LOGOUT -> {
                    }
                }
            }
        }
        val negativeActionListener = DialogNegativeActionListener(dialogAction, this)
        val config = DialogConfig(
            false, false, titleStr, messageStr, positiveTitleStr, negativeTitleStr, "",
            -1, -1, -1, -1, -1, -1, callback, negativeActionListener, null, null
        )
        DialogManager.show(context, config)
    }

    /**
     * Brings every timer-related preference back to a not-started state, then opens the test.
     */
    fun resetTimerAndRefresh() {
        // to reset the state to not started.
        AppPreferences.sharedInstance.putString("TIMER_STATE", TimerState.NOT_STARTED.value)
        // to reset the state to not started.
        AppPreferences.sharedInstance.putString("FINAL_TIMER_STATE", TimerState.NOT_STARTED.value)
        AppPreferences.sharedInstance.clearTestData()
        // Cleared too, so timer screens read this run as never finished.
        AppPreferences.sharedInstance.putBoolean("HAS_TIMER_FINISHED_ONCE", false)
        // Opening the test is deferred to the callback handed to fetchUserVaccine rather than
        // happening right after the preference writes.
        vaccineViewModel.fetchUserVaccine {
            it.status
            openTakeTest()
        }
    }

    /**
     * Serves as the test-in-progress guard for Home, logout, Take the Test and Health Check: a
     * stored RUNNING state or a set TIMER_FINISHED flag counts.
     */
    private fun isTimerRunningOrFinished(): Boolean {
        return (AppPreferences.sharedInstance.getString("TIMER_STATE") == TimerState.RUNNING.value) || AppPreferences.sharedInstance.getBoolean(
            "TIMER_FINISHED"
        )
    }

    /**
     * The current-step row and the separator are always toggled together, and each must appear
     * exactly once in the list for single to succeed.
     */
    private fun setCurrentStepVisible(isVisible: Boolean) {
        listOfWelcomeMenu.single { it.id == WelcomeMenuType.CURRENT_STEP.welcomeMenuId }
            .visible = isVisible
        listOfWelcomeMenu.single { it.id == WelcomeMenuType.SEPARATOR.welcomeMenuId }
            .visible = isVisible
    }

    /**
     * The parent must appear exactly once. A null child list makes this a no-op; otherwise the
     * child must appear exactly once.
     */
    private fun setChildItemVisible(
        parentItem: WelcomeMenuType,
        childItem: WelcomeMenuType,
        isVisible: Boolean
    ) {
        val childList =
            listOfWelcomeMenu.single { it.id == parentItem.welcomeMenuId }.child
        childList?.single { it.id == childItem.welcomeMenuId }?.visible = isVisible
        // Assigns back the same list reference that was just mutated.
        listOfWelcomeMenu.single { it.id == parentItem.welcomeMenuId }.child = childList
    }

    /**
     * single throws if the item is absent or duplicated, so each caller assumes the repository
     * menu has the row exactly once.
     */
    private fun setItemVisible(item: WelcomeMenuType, isVisible: Boolean) {
        listOfWelcomeMenu.single { it.id == item.welcomeMenuId }.visible = isVisible
    }

    /**
     * Handles taps on child rows inside expanded groups, dispatching on menuId; position is not
     * read here.
     */
    private fun itemClickListenerOfWelcomeMenuChild(menuId: String, position: Int) {
        // A local true, so the mission, privacy and terms branches depend on the id alone.
        val isDailyRoutine = true
        if (menuId == WelcomeMenuType.HEALTH_CHECK.welcomeMenuId) {
            // Health Check opens directly only when no test flow is active; otherwise the user
            // confirms through the HEALTH_CHECK action.
            if (!isFromHealthCheck() && !isFromVideoTutorial() && !isTimerRunningOrFinished()) {
                val bellaHealthPrefs = AppPreferences.sharedInstance
                // Non-participants skip the test-day check and go straight to a fresh health
                // check.
                if (!bellaHealthPrefs.getBoolean("IS_USER_NON_PARTICIPANT")) {
                    // Without configured test days every day counts as a test day
                    var isTestDay = true
                    // Test days are checked only when the health check module is explicitly
                    // enabled and the organization lists test_days.
                    if (AppController.organizationCodeResp?.health_check_module_enabled == true
                        && AppController.organizationCodeResp?.test_days != null
                    ) {
                        val testDays = AppController.organizationCodeResp?.test_days!!
                        // DAY_OF_WEEK is Calendar's 1 to 7 numbering starting at Sunday, so Monday
                        // gives 2; both integer arguments to isTestDay are that value.
                        val time = DateFormatter.toCalendar(Calendar.getInstance(Locale.ENGLISH).time)
                        val currentTestDay = time.get(Calendar.DAY_OF_WEEK)
                        isTestDay =
                            TestDayMatcher.isTestDay(currentTestDay, "Day of week", currentTestDay, testDays)
                    }
                    // On a test day with demographics submitted, the user is steered toward the
                    // test: positive is take the test and negative is health check.
                    if (isTestDay && (bellaHealthPrefs.getBoolean("IS_DEMOGRAPHIC_SUBMITTED"))) {
                        showDialog(
                            getString(R.string.alert_health_check_on_test_day),
                            getString(R.string.heads_up),
                            getString(R.string.take_the_test),
                            getString(R.string.health_check),
                            DialogAction.HEALTH_CHECK_ON_TEST_DAY
                        )
                    } else {
                        // Same three steps as resetAndStartHealthCheck: clear test data, reset the
                        // assessment, open the health check.
                        bellaHealthPrefs.clearTestData()
                        healthAssessmentViewModel.reset()
                        openHealthCheck()
                    }
                } else {
                    bellaHealthPrefs.clearTestData()
                    healthAssessmentViewModel.reset()
                    openHealthCheck()
                }
            } else {
                // No title is passed, so the dialog shows only the ongoing-test message with the
                // default confirm and cancel labels.
                showDialog(
                    getString(R.string.alert_for_going_test),
                    dialogAction = DialogAction.HEALTH_CHECK
                )
            }
        } else if (menuId == WelcomeMenuType.TAKE_THE_TEST.welcomeMenuId) {
            startTakeTest()
        } else if (menuId == WelcomeMenuType.SUBMIT_PCR.welcomeMenuId) {
        } else if (menuId == WelcomeMenuType.SUBMIT_UPDATES_VACCINE_STATUS.welcomeMenuId) {
        } else if (menuId == WelcomeMenuType.QUIDEL_MISSION.welcomeMenuId) {
            navigate(R.id.action_welcomeMenuFragment_to_quidelMissionFragment)
        } else if (menuId == WelcomeMenuType.BELLA_MISSION.welcomeMenuId && isDailyRoutine || menuId == WelcomeMenuType.OUR_MISSION.welcomeMenuId && isDailyRoutine) {
            navigate(R.id.action_welcomeMenuFragment_to_bellaMissionFragment)
        } else if (menuId == WelcomeMenuType.PRIVACY_POLICY.welcomeMenuId && isDailyRoutine) {
            // The Doc is built from a key string and two resource strings and opened through
            // openDocument, just as for the terms of use below.
            openDocument(
                Doc(
                    "bh_privacy_policy_path",
                    getString(R.string.bh_policy_title),
                    getString(R.string.suggestion_policy)
                )
            )
        } else if (menuId == WelcomeMenuType.TERMS_OF_USE.welcomeMenuId && isDailyRoutine) {
            openDocument(
                Doc(
                    "bh_terms_of_service_path",
                    getString(R.string.bh_term_of_title),
                    getString(R.string.suggestion_term_of_use)
                )
            )
        } else if (menuId == WelcomeMenuType.ACCOUNT.welcomeMenuId) {
            // Account and My Profile both lead to the same about-me screen.
            navigate(R.id.action_welcomeMenuFragment_to_aboutMeFragment)
        } else if (menuId == WelcomeMenuType.MY_NOTIFICATIONS.welcomeMenuId) {
            navigate(R.id.action_welcomeMenuFragment_to_myNotificationsFragment)
        } else if (menuId == WelcomeMenuType.LANGUAGES.welcomeMenuId) {
            navigate(R.id.action_welcomeMenuFragment_to_languageSettingFragment)
        } else if (menuId == WelcomeMenuType.MY_PROFILE.welcomeMenuId) {
            navigate(R.id.action_welcomeMenuFragment_to_aboutMeFragment)
        }
    }
}
