/*
 * Runs a questionnaire of steps for one scope taken from the fragment arguments, such as pretest,
 * demographics, vaccines, health_check or your_routine. Each step's attributes are shown in a
 * list, and Continue is enabled only when the current answers pass validation. Step data, answers
 * and progress live in StepViewModel: loadFirstStep fills it, the adapter edits attributes and
 * calls validateCurrentStep, and saveStepAnswers stores the answers in resultMap and moves on.
 * handleBack walks back through answered steps, and once the steps are complete routeAfterStep
 * decides by scope whether to submit vaccine answers, pass answers to other view models or open a
 * test stage. One progress dialog shared through ProgressDialogHolder covers the network calls,
 * and camera access goes through EasyPermissions.
 */
package com.zalvavo.bellahealth.presentation.stepsystem

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import api.VaccineRequest
import base.BaseFragment
import booking.TimekitRequest
import app.bottomsheet.DatePickerBottomSheet
import app.bottomsheet.VaccineProviderBottomSheet
import com.bellalovesme.health.qvue.android.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvavo.bellahealth.data.firebase.entity.VaccineSubmitReq
import com.zalvavo.bellahealth.model.local.FragmentCameraInputs
import com.zalvavo.bellahealth.model.local.InternalVaccineProvider
import com.zalvavo.bellahealth.model.local.UpdatedVaccineData
import com.zalvavo.bellahealth.model.remote.StepModel
import com.zalvavo.bellahealth.presentation.appcontroller.AppController
import com.zalvavo.bellahealth.presentation.healthassessment.HealthAssessmentV2ViewModel
import com.zalvavo.bellahealth.presentation.scheduleSession.ScheduleSessionViewModel
import com.zalvavo.bellahealth.presentation.testque.TestStepViewModel
import com.zalvavo.bellahealth.presentation.timer.TimerState
import common.ResultStore
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import databinding.FragmentStepsBinding
import databinding.ToolbarBinding
import dates.DateUtils
import decoration.ItemSpacingDecoration
import il.DialogConfig
import il.DialogManager
import extensions.hide
import extensions.saveAsJson
import extensions.setVisible
import mapper.ResultMapper
import menu.MenuItemClickListener
import org.json.JSONObject
import timber.log.Timber
import progress.ProgressDialogHolder
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import result.ApiResult
import result.StepResultCallback
import steplist.StepAdapter
import steps.BookingCallback
import steps.CameraPermissionAgreeListener
import steps.CurrentStepObserver
import steps.DialogDismissListener
import steps.ErrorEventObserver
import steps.SearchTextWatcher
import steps.StepBackPressedCallback
import steps.StepClickListener
import steps.StepObserver
import steps.StepProgressObserver
import steps.StepsCompletedObserver
import steps.VaccineProvidersCallback
import steps.VaccineRecordCallback
import steps.VaccineStatusHandler
import steps.VaccineSubmitCallback
import steps.VaccineSubmitHandler
import steps.dismissProgress
import prefs.AppPreferences
import app.toolbar.ToolbarConfig
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * Also receives the EasyPermissions callbacks, which onRequestPermissionsResult forwards to it.
 */
class StepFragment : BaseFragment<ViewBinding>(), EasyPermissions.PermissionCallbacks {

    lateinit var adapter: StepAdapter
    lateinit var scope: String
    /**
     * Read from the VACCINEFLOW_SKIPPED argument. When true, continueStepFlow goes straight to
     * loadFirstStep without fetching the vaccine record first, and pretest and health_check steps
     * are loaded without the load-all flag.
     */
    private var vaccineFlowSkipped: Boolean = false
    /**
     * Read from is_for_pretest. In the health_check scope it sends the answers to the pretest view
     * model and finishes, instead of filling in the health assessment.
     */
    var isForPretest: Boolean = false
    var vaccineProviderSheet: VaccineProviderBottomSheet? = null
    var datePickerSheet: DatePickerBottomSheet? = null
    /**
     * When set, a back press with no earlier answered step goes to the splash destination instead
     * of popping back.
     */
    private var navigateToHome: Boolean = false

    /**
     * Scoped to this fragment, so answers and the current step belong to this fragment instance,
     * while testViewModel and healthAssessmentViewModel are shared with the activity.
     */
    val stepViewModel: StepViewModel by viewModels()

    val testViewModel: TestStepViewModel by activityViewModels()

    private val healthAssessmentViewModel: HealthAssessmentV2ViewModel by activityViewModels()

    private val scheduleSessionViewModel: ScheduleSessionViewModel by viewModels()

    /**
     * Request code passed to EasyPermissions when asking for the camera permission.
     */
    val cameraPermissionRequestCode = 101

    /**
     * The cast holds because inflateBinding always returns a FragmentStepsBinding.
     */
    private val binding: FragmentStepsBinding
        get() = requireBinding() as FragmentStepsBinding

    /**
     * Registered in the initializer because activity result callers must be registered before the
     * fragment is created; StepResultCallback is handed this fragment along with the result.
     */
    init {
        registerForActivityResult(StartActivityForResult(), StepResultCallback(this))
    }

    /**
     * Builds a toolbar with a back arrow whose click goes to StepClickListener code 3, and a
     * single menu item, menuMore, handled by MenuItemClickListener.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        val menuItems = ArrayList<Int>()
        val menuClickListener = MenuItemClickListener(this)
        menuItems.addAll(listOf(R.id.menuMore))

        return ToolbarConfig(
            R.id.toolbar, -1, "", "", -1, -1, -1,
            R.attr.attAppBackArrow,
            R.menu.navigation_menu,
            StepClickListener(this, 3),
            menuItems,
            menuClickListener,
            null, -1, false, false
        )
    }

    companion object {

        /**
         * Sends the user's vaccine record. Dose dates come from the dose-date attributes, and the
         * provider comes from the vaccine_provider answer, matched by name against the cached
         * provider list. If no list is cached yet, this fetches one and returns, and the fetch
         * callback calls this method again, so the request is only built once the list exists. The
         * shared progress dialog is shown first and left for the callbacks to close.
         */
        @JvmStatic
        fun submitVaccineRecord(fragment: StepFragment) {
            val context = fragment.requireContext()

            // Creates the shared dialog only when none exists: no title, a transparent window
            // background and not cancelable. It is shown only if not already showing, so repeated
            // calls never stack dialogs.
            ProgressDialogHolder.dialog.apply {
                if (this == null) {

                    ProgressDialogHolder.dialog =
                        Dialog(context, R.style.AlertDialogTheme)

                    ProgressDialogHolder.dialog?.apply {
                        requestWindowFeature(Window.FEATURE_NO_TITLE)
                        setContentView(R.layout.dialog_progress_standard)
                        window!!.setBackgroundDrawable(
                            ColorDrawable(
                                ContextCompat.getColor(
                                    context, android.R.color.transparent
                                )
                            )
                        )
                        setCancelable(false)
                    }
                }

                if (ProgressDialogHolder.dialog?.isShowing == false) {
                    // Showing can throw, for example when the context's window is no longer valid,
                    // so the error is printed and the submit carries on without a visible dialog.
                    try {
                        ProgressDialogHolder.dialog?.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            val model = fragment.stepViewModel
            val selectedDates = ArrayList<Long>()
            // Each dose date is month/day/year text parsed in the default time zone; dividing by
            // 1000 turns milliseconds into epoch seconds, for example 1,600,000,000,000 ms becomes
            // 1,600,000,000.
            val dateFormat = SimpleDateFormat("MM/dd/yyyy")
            for (attribute in model.doseDateAttributes()) {
                val parsedDate = dateFormat.parse(attribute.inputString)
                selectedDates.add(parsedDate!!.time / 1000)
            }
            // Null when there is no vaccine_provider answer or no cached provider has that name;
            // the request then keeps its default name, dose count and waiting period.
            val userSelectedProvider: InternalVaccineProvider? =
                model.resultMap["vaccine_provider"]?.get(0)?.displayText?.let { displayText ->
                    val providerList = ArrayList<InternalVaccineProvider>()
                    val preferences = AppPreferences.sharedInstance
                    val storedProviders = preferences.getString("stored_vaccineprovider", "")
                    if (!storedProviders.isNullOrEmpty()) {
                        val providers: ArrayList<InternalVaccineProvider> = Gson().fromJson(
                            preferences.getString("stored_vaccineprovider"),
                            object : TypeToken<ArrayList<InternalVaccineProvider>>() {}.type
                        )
                        providerList.addAll(providers)
                    } else {
                        val headerHashMap = model.headers()
                        val userAccessToken =
                            model.firebaseAuth.currentUser?.getIdToken(false)?.result?.token
                        headerHashMap["Authorization"] = "Bearer $userAccessToken"
                        // The list comes later: once it is stored, this runs again and sends the
                        // record with the chosen vaccine; a failed fetch closes the progress dialog.
                        model.vaccineApi.execute(
                            coroutineScope = model.viewModelScope,
                            request = VaccineRequest.GetVaccineProviders(headerHashMap),
                            callback = { result ->
                                VaccineProvidersCallback(providerList)(result)
                                if (result is ApiResult.Success && fragment.isAdded) {
                                    submitVaccineRecord(fragment)
                                } else {
                                    dismissProgress()
                                }
                            }
                        )
                        // Leaves submitVaccineRecord entirely, not just the let block, so nothing
                        // is submitted on this pass.
                        return
                    }

                    // Compares against the display text of the first vaccine_provider answer; the
                    // first provider with exactly that name wins.
                    providerList.firstOrNull { it.name == displayText }
                }

            // The brand code falls back to an empty string, and the card URL is read from
            // vaccine_card with an empty default.
            val submitVaccineReq = VaccineSubmitReq().apply {
                if (userSelectedProvider != null) {
                    name = userSelectedProvider.name
                    noOfDose = userSelectedProvider.numberOfDoses
                    waitingPeriod = userSelectedProvider.waitingPeriodInterval
                }
                brandCode = AppPreferences.sharedInstance.getString("USER_BRAND_CODE") ?: ""
                dates = selectedDates.toList()
                vaccineCardURL = AppPreferences.sharedInstance.getString(
                    "vaccine_card", ""
                ).toString()
            }
            model.repository.submitVaccine(
                submitVaccineReq, VaccineSubmitCallback(VaccineSubmitHandler(model))
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setChatIdentifier("demographic")

        // If the arguments are missing, all three flags stay false.
        try {
            vaccineFlowSkipped = arguments?.getBoolean("VACCINEFLOW_SKIPPED", false)
                ?: false
            isForPretest = arguments?.getBoolean("is_for_pretest", false) ?: false
            navigateToHome = arguments?.getBoolean("navigaetoHome", false) ?: false

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // A missing scope becomes the text "null", which matches no scope in loadFirstStep, so no
        // steps are loaded.
        scope = arguments?.getString("scope").toString()
        stepViewModel.scope = scope
        // With proctoring on, a pretest first looks up the current booking through Timekit, and
        // BookingCallback receives the result together with the view model. Every other case goes
        // straight to continueStepFlow.
        if (AppController.organizationCodeResp?.proctoring_enabled == true) {
            if (scope == "pretest") {
                val bookingResponse = scheduleSessionViewModel.getBooking(
                    AppPreferences.sharedInstance.getString("current_test_booking_id")
                )
                // If there is no stored booking, the id falls back to an empty string and the
                // request is still sent.
                val bookingId = bookingResponse?.data?.id ?: ""
                val model = stepViewModel
                val headers = model.headers()
                // java.util.Base64 exists only from API 26, so older devices use
                // android.util.Base64 with NO_WRAP to keep a line break out of the header value.
                val encodedHeader = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Base64.getEncoder().encodeToString(
                        ":YOUR_TIMEKIT_API_KEY".toByteArray(Charsets.UTF_8)
                    )
                } else {
                    android.util.Base64.encodeToString(
                        ":YOUR_TIMEKIT_API_KEY".toByteArray(Charsets.UTF_8),
                        android.util.Base64.NO_WRAP
                    )
                }
                // Overwrites any Authorization entry from headers() with the Basic credentials for
                // this request only.
                headers["Authorization"] = "Basic $encodedHeader"
                model.timekitApi.execute(
                    coroutineScope = model.viewModelScope,
                    request = TimekitRequest.GetBooking(bookingId, headers),
                    callback = BookingCallback(model)
                )
            } else {
                continueStepFlow()
            }
        } else {
            continueStepFlow()
        }

        // The callbacks let list items re-run validation, ask for the camera, start the one-minute
        // timer dialog and open the QR scanner; validation and the camera check are each passed
        // twice.
        adapter = StepAdapter(
            { validateCurrentStep() },
            { checkCameraPermission() },
            scope,
            { showTimerStartDialog(true) },
            { navigate(R.id.FragmentScanQr) },
            { validateCurrentStep() },
            { checkCameraPermission() }
        )

        // Rows are spaced by a 12dp item decoration.
        binding.rvAnsOfPreTestQue.adapter = adapter
        binding.rvAnsOfPreTestQue.addItemDecoration(
            ItemSpacingDecoration(requireActivity(), R.dimen.dimen_12dp)
        )

        (binding.includeSearchBar.root as RelativeLayout).hide()

        // StepClickListener codes 0, 1 and 2 tell the guideline link, Continue and the message
        // button apart within one listener class.
        binding.tvCDCGuideLine.setOnClickListener(StepClickListener(this, 0))
        binding.btnStepContinue.setOnClickListener(StepClickListener(this, 1))
        binding.btnMsgBella.setOnClickListener(StepClickListener(this, 2))

        // Tied to the view lifecycle, so back presses reach StepBackPressedCallback only while
        // this view exists.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, StepBackPressedCallback(this)
        )
        // Every LiveData is observed with viewLifecycleOwner so observers stop with the view;
        // StepObserver takes a code saying which source it is handling.
        stepViewModel.currentAttributes.observe(viewLifecycleOwner, StepObserver(this, 1))
        stepViewModel.loading.observe(viewLifecycleOwner, StepObserver(this, 2))
        stepViewModel.errorEvent.observe(viewLifecycleOwner, ErrorEventObserver(this))
        stepViewModel.stepsCompleted.observe(viewLifecycleOwner, StepsCompletedObserver(this))
        stepViewModel.stepProgress.observe(viewLifecycleOwner, StepProgressObserver(this))
        stepViewModel.postStepAction.observe(viewLifecycleOwner, StepObserver(this, 3))
        stepViewModel.searchQuery.observe(viewLifecycleOwner, StepObserver(this, 4))
        stepViewModel.toastMessage.observe(viewLifecycleOwner, StepObserver(this, 5))

        val tvSearchText = binding.includeSearchBar.tvSearchText as AppCompatEditText
        tvSearchText.addTextChangedListener(SearchTextWatcher(this))

        stepViewModel.currentStep.observe(viewLifecycleOwner, CurrentStepObserver(this))
        stepViewModel.stepIndicator.observe(viewLifecycleOwner, StepObserver(this, 6))
        stepViewModel.cdcGuideLine.observe(viewLifecycleOwner, StepObserver(this, 7))
        stepViewModel.navigationEvent.observe(viewLifecycleOwner, StepObserver(this, 8))
        stepViewModel.vaccineSubmitted.observe(viewLifecycleOwner, StepObserver(this, 9))
        stepViewModel.bookingSession.observe(viewLifecycleOwner, StepObserver(this, 10))

        // The camera screen hands back its result through this back stack entry's saved state
        // under from_camera_returns; observing it here delivers the value once this screen is
        // active again.
        navController?.currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Int>("from_camera_returns")
            ?.observe(viewLifecycleOwner, StepObserver(this, 0))
    }

    /**
     * Binds the layout by hand. Before each required lookup, missingId is set to that view's id,
     * so a null result leaves the run block and reaches the final throw naming the missing view.
     * Views inside the search bar include throw at once instead.
     */
    override fun inflateBinding(
        layoutInflater: LayoutInflater, group: ViewGroup?
    ): ViewBinding {
        val view = layoutInflater.inflate(R.layout.fragment_steps, group, false)
        // Id of the first required view that could not be found
        var missingId = R.id.btnMsgBella
        run {
            val btnMsgBella =
                ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnMsgBella)
                    ?: return@run
            missingId = R.id.btnStepContinue
            val btnScheduleThankAddMember =
                ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnStepContinue)
                    ?: return@run
            missingId = R.id.groupCDCGuideLine
            val groupCDCGuideLine =
                ViewBindings.findChildViewById<Group>(view, R.id.groupCDCGuideLine)
                    ?: return@run
            missingId = R.id.guideline_end_pre_test_que
            val guidelineEndPreTestQue =
                ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_end_pre_test_que)
                    ?: return@run
            missingId = R.id.guideline_start_pre_test_que
            val guidelineStartPreTestQue =
                ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_start_pre_test_que)
                    ?: return@run
            missingId = R.id.includeSearchBar
            val includeSearchBar =
                ViewBindings.findChildViewById<View>(view, R.id.includeSearchBar)
                    ?: return@run
            // The search bar's children are looked up inside the included layout, not from the
            // root view.
            val ivSearchClose =
                ViewBindings.findChildViewById<AppCompatImageView>(includeSearchBar, R.id.ivSearchClose)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                                includeSearchBar.resources.getResourceName(R.id.ivSearchClose)
                    )
            val ivSearchGlass =
                ViewBindings.findChildViewById<AppCompatImageView>(includeSearchBar, R.id.ivSearchGlass)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                                includeSearchBar.resources.getResourceName(R.id.ivSearchGlass)
                    )
            val tvSearchText =
                ViewBindings.findChildViewById<AppCompatEditText>(includeSearchBar, R.id.tvSearchText)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                                includeSearchBar.resources.getResourceName(R.id.tvSearchText)
                    )
            val searchBar = ToolbarBinding(
                includeSearchBar as RelativeLayout, ivSearchClose, ivSearchGlass, tvSearchText
            )

            missingId = R.id.progressPreTestQue
            val progressPreTestQue =
                ViewBindings.findChildViewById<View>(view, R.id.progressPreTestQue)
                    ?: return@run
            // The progress and toolbar includes are bound through ToolbarBinding helpers rather
            // than view by view.
            val progressBinding = ToolbarBinding.bindProgress(progressPreTestQue)
            missingId = R.id.rvAnsOfPreTestQue
            val rvAnsOfPreTestQue =
                ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvAnsOfPreTestQue)
                    ?: return@run
            missingId = R.id.spacer
            val spacer = ViewBindings.findChildViewById<Space>(view, R.id.spacer)
                ?: return@run
            missingId = R.id.toolbar_pre_test_que
            val toolbarPreTestQue =
                ViewBindings.findChildViewById<View>(view, R.id.toolbar_pre_test_que)
                    ?: return@run
            val toolbarBinding = ToolbarBinding.bind(toolbarPreTestQue)
            missingId = R.id.tvCDCGuideLine
            val tvCDCGuideLine =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvCDCGuideLine)
                    ?: return@run
            missingId = R.id.tvQuesTitle
            val quesTitle =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvQuesTitle)
                    ?: return@run
            missingId = R.id.tvStepDesc
            val stepDesc =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvStepDesc)
                    ?: return@run
            missingId = R.id.tvStepIndicator
            val stepIndicator =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvStepIndicator)
                    ?: return@run
            missingId = R.id.tvTitlePreTestQue
            val tvTitlePreTestQue =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTitlePreTestQue)
                    ?: return@run
            missingId = R.id.viewSeparator
            val viewSeparator = ViewBindings.findChildViewById<View>(view, R.id.viewSeparator)
                ?: return@run
            missingId = R.id.whiteShadow
            val whiteShadow = ViewBindings.findChildViewById<View>(view, R.id.whiteShadow)
                ?: return@run

            // Reached only when every lookup succeeded; returning here skips the throw after the
            // run block.
            return FragmentStepsBinding(
                view as ConstraintLayout,
                btnMsgBella,
                btnScheduleThankAddMember,
                groupCDCGuideLine,
                guidelineEndPreTestQue,
                guidelineStartPreTestQue,
                searchBar,
                progressBinding,
                rvAnsOfPreTestQue,
                spacer,
                toolbarBinding,
                tvCDCGuideLine,
                quesTitle,
                stepDesc,
                stepIndicator,
                tvTitlePreTestQue,
                viewSeparator,
                whiteShadow
            )
        }
        // Reached only when a lookup inside run came back null, and missingId holds that view's
        // id.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Pops this screen when the view model has no steps, whether the list is null or empty.
     */
    fun navigateIfNoSteps() {
        val list = stepViewModel.steps.value
        if (list.isNullOrEmpty()) {
            popBack()
        }
    }

    override fun getScreenName(): String = "StepFragment"

    /**
     * Shows the message button only when success is true.
     */
    override fun onVisibilityChanged(success: Boolean) {
        binding.btnMsgBella.setVisible(success)
    }

    /**
     * Decides whether Continue is enabled from the adapter's current attributes and the step
     * template. Does nothing when the adapter has no list or no step is current, and an unknown
     * template leaves the button as it was.
     */
    fun validateCurrentStep() {
        val list = adapter.attributes
        if (list != null) {
            val model = stepViewModel
            val template = model.currentStep.value?.template ?: return
            var valid = true

            // Each template either disables Continue and returns early, or sets valid, which is
            // applied once at the end.
            when (template) {
                "selection" -> {
                    // singleOrNull gives null both when nothing is selected and when more than one
                    // item is, so with any required item exactly one selection is needed. With
                    // nothing required, any choice passes.
                    val selected = list.singleOrNull { it.isSelected }
                    if (list.any { it.validation.isRequired } && selected == null) {
                        model.setContinueEnabled(false)
                        return
                    }
                }

                "input_checkbox" -> {
                    // Passes when a boolean item is selected. Otherwise the first non-boolean item
                    // with input must fit its length: exactly maxLength when it has an input
                    // format (5 characters for maxLength 5), or at most maxLength without one. No
                    // filled item means the step is invalid.
                    if (list.any { it.validation.isRequired }) {
                        val selectedBoolean = list.find { it.type == "boolean" && it.isSelected }
                        if (selectedBoolean == null) {
                            // The first non-boolean item with input decides
                            val filled = list.find {
                                it.type != "boolean" && !it.inputString.isNullOrEmpty()
                            }
                            valid = filled != null && if (filled.format.inputFormat.isNotEmpty()) {
                                filled.inputString!!.trim().length == filled.validation.maxLength
                            } else {
                                filled.inputString!!.trim().length <= filled.validation.maxLength
                            }
                        }
                    }
                }

                "take_doc" -> {
                    // Only the first attribute's value is checked; an empty value means no
                    // document has been captured yet.
                    val inputString = list[0].value

                    if (inputString.isEmpty()) {
                        model.setContinueEnabled(false)
                        return
                    }
                }

                "input" -> {
                    // Checks required items, plus any item that has a minimum-date link and some
                    // input; the first failing item makes the step invalid.
                    val requiredItems = list.filter {
                        it.validation.isRequired ||
                                (it.validation.minDateAttribute != null && !it.inputString.isNullOrEmpty())
                    }
                    for (attribute in requiredItems) {
                        val itemValid = when (attribute.type) {
                            "number", "string", "email" -> {
                                val inputString = attribute.inputString
                                val validation = attribute.validation
                                // A maxLength of 0 means no length limit.
                                val hasMaxLength = validation.maxLength != 0
                                val results = ArrayList<Boolean>()
                                // results holds at most this one check, so its outcome becomes the
                                // item's result.
                                if (validation.isRequired) {
                                    // Checks apply in priority order. First, input must equal the
                                    // linked attribute's input, as in a confirmation field. Next
                                    // comes the regex, then a trimmed length between 1 and
                                    // maxLength, then any non-empty input. A selected item passes
                                    // the regex and final checks even without input.
                                    val matches = if (attribute.validation.attribute != null) {
                                        val other = list.firstOrNull {
                                            it.optionKey == attribute.validation.attribute!!.attribute
                                        }
                                        inputString == other?.inputString
                                    } else if (attribute.validation.regex.isNotEmpty()) {
                                        attribute.isSelected || (inputString != null &&
                                                Pattern.compile(attribute.validation.regex)
                                                    .matcher(inputString).matches())
                                    } else if (hasMaxLength && inputString != null) {
                                        inputString.trim().length <= validation.maxLength &&
                                                inputString.trim().isNotEmpty()
                                    } else {
                                        attribute.isSelected || (inputString != null && inputString.isNotEmpty())
                                    }
                                    results.add(matches)
                                }
                                Timber.d("checkItemValidation >> " + (results.firstOrNull { it } != null))
                                results.firstOrNull { it } != null
                            }

                            "dropdown" -> attribute.selectedOption.key.isNotEmpty()

                            "date" -> {
                                // Input still containing Y, M or D is the unfilled placeholder, so
                                // it fails.
                                val inputString = attribute.inputString ?: ""
                                val placeholderText = attribute.placeholderText
                                val validation = attribute.validation
                                if (inputString != "" && !inputString.contains("Y") &&
                                    !inputString.contains("M") && !inputString.contains("D")
                                ) {
                                    // The placeholder doubles as the parse pattern once YYYY and
                                    // DD are lowered, so MM/DD/YYYY becomes MM/dd/yyyy; parsing is
                                    // done in GMT.
                                    val pattern = placeholderText.replace("YYYY", "yyyy")
                                        .replace("DD", "dd")
                                    try {
                                        val format = SimpleDateFormat(pattern)
                                        format.timeZone = TimeZone.getTimeZone("GMT")
                                        val date = format.parse(inputString)!!
                                        // The upper bound is the start of today, moved forward by
                                        // maxDateSinceToday seconds when that is set; for example,
                                        // 86400 makes it the start of tomorrow. A date is in range
                                        // when it is before the bound or falls on the bound's day.
                                        val maxDate = DateUtils.startOfDay(Date()).time
                                        val maxDateSinceToday = validation.maxDateSinceToday
                                        if (maxDateSinceToday != null) {
                                            maxDate.time = maxDateSinceToday.toLong() * 1000L + maxDate.time
                                        }
                                        // With minDateSinceToday, the lower bound is that many
                                        // seconds before the start of today, and the date must not
                                        // be earlier. For example, 31536000 allows dates from 365
                                        // days back up to the upper bound.
                                        if (validation.minDateSinceToday != null) {
                                            val minDate = DateUtils.startOfDay(Date()).time
                                            minDate.time =
                                                minDate.time - validation.minDateSinceToday!! * 1000L
                                            !(date.before(minDate) || !date.before(maxDate) &&
                                                    DateUtils.startOfDay(date).time != maxDate)
                                        } else if (validation.minDateAttribute != null) {
                                            // The linked date attribute, found by key, must parse
                                            // with the same pattern and be strictly earlier than
                                            // this date.
                                            val minDateAttribute = list.firstOrNull {
                                                it.key == validation.minDateAttribute!!.attribute
                                            }
                                            val minDateInput = minDateAttribute?.inputString ?: ""
                                            format.parse(minDateInput)!!.before(date) &&
                                                    (date.before(maxDate) ||
                                                            DateUtils.startOfDay(date).time == maxDate)
                                        } else if (validation.minDate != null) {
                                            // minDate is an absolute epoch time in seconds, scaled
                                            // here to milliseconds.
                                            val minDate = Date()
                                            minDate.time = validation.minDate!! * 1000L
                                            if (date.before(minDate)) {
                                                false
                                            } else {
                                                date.before(maxDate) ||
                                                        DateUtils.startOfDay(date).time == maxDate
                                            }
                                        } else {
                                            true
                                        }
                                    } catch (e: ParseException) {
                                        // Text that does not match the pattern counts as invalid.
                                        e.message
                                        false
                                    }
                                } else {
                                    false
                                }
                            }

                            "boolean" -> attribute.isSelected

                            else -> true
                        }
                        // Types without a rule here, including unknown ones, evaluate to true; the
                        // first false item ends the loop.
                        if (!itemValid) {
                            valid = false
                            break
                        }
                    }
                }

                "selection_checkbox" -> {
                    // At least one selected item is needed, whether or not any item is required.
                    val selected = list.filter {
                        it.isSelected
                    }
                    if (selected.isEmpty()) {
                        model.setContinueEnabled(false)
                        return
                    }
                }

                else -> return
            }
            model.setContinueEnabled(valid)
        }
    }

    /**
     * Called once the steps are done. It routes by scope, using the answers in
     * stepViewModel.resultMap.
     */
    fun routeAfterStep() {
        when (stepViewModel.scope) {
            "vaccines" -> {
                val model = stepViewModel
                // Marks the user as fully vaccinated in preferences when this answer's key is yes,
                // then submits the status as part of the vaccine flow.
                if (model.resultMap.containsKey("have_you_been_fully_vaccinated")) {
                    val fullyVaccinated = model.resultMap["have_you_been_fully_vaccinated"]?.get(0)?.key
                    if (fullyVaccinated == "yes") {
                        AppPreferences.sharedInstance.putBoolean(
                            "IS_FULLY_VACCINATED", true
                        )
                    }
                }
                submitVaccineStatus(true)
            }

            "your_routine" -> {
                Log.d(">>", stepViewModel.resultMap.toString())
                // Any other routine answer, or no answer at all, ends here without navigating.
                if (stepViewModel.resultMap.containsKey("routine_check")) {
                    val answer = stepViewModel.resultMap["routine_check"]?.get(0)?.key
                    if (answer == "yes") {
                        onRoutineYes()
                        return
                    }
                    if (answer == "no") {
                        onRoutineNo()
                        return
                    }
                }
            }

            "pretest" -> {
                // Results are prepared before being copied into the pretest view model and saved
                // as JSON for the later test screens.
                val model = stepViewModel
                model.prepareResults()
                pretestViewModel().setResults(model.resultMap, model.resultMapInString)
                if (AppController.isPretestV2) {
                    activity?.saveAsJson(
                        "PRE_TEST_VIEWMODEL_V2", pretestViewModel().state
                    )
                }

                // Sets the index to -1 before goToNextStep, so the stage used below is computed
                // from that start rather than from the flow's earlier position.
                testViewModel.currentIndex = -1
                testViewModel.goToNextStep()
                requireContext().saveAsJson(
                    "PRE_TEST_VIEWMODEL_V2", pretestViewModel().state
                )
                // Maps the stage type to a destination. Most stages navigate at the end, the two
                // timer stages navigate or show a dialog themselves, and an unknown stage returns
                // without navigating.
                val destination = when (testViewModel.currentStageType()) {
                    "proctor_session" -> {
                        R.id.WaitingRoomFragment
                    }

                    "stripe" -> {
                        navigateIfNoSteps()
                        R.id.stripFragment
                    }

                    "read_result_timer" -> {
                        navigateIfNoSteps()
                        val preferences = AppPreferences.sharedInstance
                        // The ten-minute start dialog appears only when the timer is not finished
                        // and is marked neither completed nor running; otherwise the timer screen
                        // opens with back navigation allowed.
                        if (!preferences.getBoolean("TIMER_FINISHED") &&
                            preferences.getString("TIMER_STATE") != TimerState.COMPLETED.value &&
                            preferences.getString("TIMER_STATE") != TimerState.RUNNING.value
                        ) {
                            showTimerStartDialog(false)
                            return
                        }
                        val bundle = Bundle()
                        bundle.putBoolean("CAN_GO_BACK", true)
                        navigate(R.id.timerFragment, bundle)
                        return
                    }

                    "take_picture" -> {
                        navigateIfNoSteps()
                        R.id.FragmentTakePicture
                    }

                    "timer" -> {
                        navigateIfNoSteps()
                        val preferences = AppPreferences.sharedInstance
                        // The one-minute dialog appears unless the timer is running or already
                        // finished.
                        if (preferences.getString("TIMER_STATE") != TimerState.RUNNING.value &&
                            !preferences.getBoolean("TIMER_FINISHED")
                        ) {
                            showTimerStartDialog(true)
                            return
                        }
                        val bundle = Bundle()
                        bundle.putBoolean("had_to_auto_start_timer", false)
                        navigate(R.id.GeneralTimerFragment, bundle)
                        return
                    }

                    "video" -> {
                        navigateIfNoSteps()
                        R.id.testVideoFragment
                    }

                    "how_to_read_result_screen" -> {
                        navigateIfNoSteps()
                        R.id.readResultFragment
                    }

                    "scan_qr" -> {
                        navigateIfNoSteps()
                        R.id.FragmentScanQr
                    }

                    else -> return
                }
                navigate(destination)
            }

            "demographics" -> {
                val model = stepViewModel
                val sharedPrefs = AppPreferences.sharedInstance
                // Stores the demographic answers in preferences as one JSON object under
                // stored_demographic.
                val payloadDemo = ResultMapper.toAnswerMap(model.resultMapInString, true)
                val itemsJson = JSONObject()
                payloadDemo.forEach { key, value ->
                    itemsJson.put(key, value)
                }
                sharedPrefs.putString("stored_demographic", itemsJson.toString())

                // With the vaccine module on, the answers are also kept in ResultStore and this
                // same fragment opens again with the vaccines scope. Otherwise the status is
                // submitted outside the vaccine flow.
                if (AppController.organizationCodeResp?.vaccine_module_enabled == true) {
                    stepViewModel.prepareResults()

                    ResultStore.answers["demographics"] =
                        ResultMapper.toAnswerMap(stepViewModel.resultMapInString, true)
                    val bundle = Bundle()
                    bundle.putString("scope", "vaccines")
                    navigate(R.id.step_fragment, bundle)
                } else {
                    submitVaccineStatus(false)
                }
            }

            "health_check" -> {
                val model = stepViewModel
                val forPretest = isForPretest
                model.prepareResults()
                // For a pretest, the answers go to the pretest view model and the step ends
                // without touching the health assessment.
                if (forPretest) {
                    pretestViewModel().setResults(model.resultMap, model.resultMapInString)
                    finishStep()
                    return
                }

                val assessmentViewModel = healthAssessmentViewModel
                val resultMap = model.resultMap
                val resultMapInString = model.resultMapInString
                assessmentViewModel.resultMapInString.clear()
                assessmentViewModel.resultMapInString = resultMapInString
                // Each flag is true when the step's opt-out option is missing from its stored
                // answers; for example, choosing none_of_the_above for symptoms sets symptoms to
                // false. This works because saveStepAnswers keeps only selected items for
                // selection templates.
                for ((key, attributes) in resultMap) {
                    when (key) {
                        "physical_contact" -> {
                            val attribute = attributes.firstOrNull { it.optionKey == "none_14d" }
                            assessmentViewModel.exposure.value = attribute == null
                            Timber.d("setExposure >> " + (attribute == null))
                        }

                        "covid_status" -> {
                            val attribute = attributes.firstOrNull { it.optionKey == "no_pos_10d" }
                            assessmentViewModel.positiveIn10Days.value = attribute == null
                            Timber.d("setPositiveIn10Days >> " + (attribute == null))
                        }

                        "cleared_by_health_services" -> {
                            val attribute = attributes.firstOrNull { it.optionKey == "no" }
                            assessmentViewModel.hasHealthServicesCleared.value = attribute == null
                            Timber.d("setHasHealthServicesCleared >> " + (attribute == null))
                        }

                        "quarantine" -> {
                            val attribute = attributes.firstOrNull { it.optionKey == "no" }
                            assessmentViewModel.hasQuarantineOrders.value = attribute == null
                            Timber.d("setHasQuarantineOrders >> " + (attribute == null))
                        }

                        "symptoms" -> {
                            val attribute = attributes.firstOrNull { it.optionKey == "none_of_the_above" }
                            assessmentViewModel.symptoms.value = attribute == null
                            Timber.d("setSymptoms >> " + (attribute == null))
                        }
                    }
                }

                val bundle = Bundle().also {
                    it.putBoolean("fromStrip", false)
                }
                navigateIfNoSteps()
                navigate(R.id.healthFragmentv2, bundle)
            }

            "upload_vaccine_card" -> {
                submitVaccineStatus(true)
            }
        }
    }

    /**
     * Loads the scope's steps only when no step is current, clearing old answers first; pretest
     * and health_check pass loadAll, which is false when the vaccine flow was skipped. When a step
     * is already current, as after the view is recreated over the same view model, that step is
     * shown again. An unknown scope loads nothing.
     */
    fun loadFirstStep() {
        val model = stepViewModel

        val loadAll = !vaccineFlowSkipped
        if (model.currentStep.value == null) {

            model.resultMap.clear()
            when (model.scope) {
                "vaccines" -> model.loadSteps(
                    "vaccines", true
                )

                "your_routine" -> model.setSteps(
                    model.localSteps.routineSteps(), false
                )

                "pretest" -> model.loadSteps(
                    "pretest", loadAll
                )

                "demographics" -> model.loadSteps(
                    "demographics", false
                )

                "health_check" -> model.loadSteps(
                    "health_check", loadAll
                )

                "upload_vaccine_card" -> model.setSteps(
                    model.localSteps.vaccineCardSteps(), false
                )

                "upload_lab_result" -> model.setSteps(
                    model.localSteps.labResultSteps(), false
                )

                else -> return
            }
        } else {
            val step =
                model.currentStep.value ?: return
            model.showStep(step)
        }
    }

    /**
     * Stores the current step's answers under its id. It then fires a post-step navigation event,
     * or else shows the next step, or else marks the steps completed. Returns without saving when
     * the adapter has no list.
     */
    fun saveStepAnswers() {
        val items =
            adapter.attributes ?: return
        val model = stepViewModel
        // Items are copied so the stored answers are separate objects from the adapter's;
        // selection templates keep only the selected items.
        val tmpItems = items.map { it.copy() }.let {
            when (model.currentStep.value?.template) {
                "selection", "selection_checkbox" -> {
                    it.filter { item -> item.isSelected }
                }

                else -> it
            }
        }
        // The cast relies on map and filter returning ArrayList, as the Kotlin standard library
        // does.
        model.resultMap[model.currentStep.value!!.id] =
            tmpItems as ArrayList<StepModel.StepData.Step.Attribute>
        // The vaccine_selection step pairs dose_providerN with dose_dateN, so four matching
        // attributes give doses 1 and 2. The list is saved as JSON under vaccine_data.
        if (model.currentStep.value!!.id == "vaccine_selection") {

            val attributes =
                tmpItems.filter { it.key.contains("dose_provider") || it.key.contains("dose_date") }

            val vaccineList = ArrayList<UpdatedVaccineData>()

            for (i in 1..attributes.size / 2) {
                val providerAttr =
                    attributes.find { it.key == "dose_provider$i" }
                val dateAttr =
                    attributes.find { it.key == "dose_date$i" }

                val vaccineName = providerAttr!!.displayText
                val providerAnswer = Pair(
                    providerAttr.key, providerAttr.selectedOption
                )

                val dateAnswer = Pair(
                    dateAttr?.key ?: "", dateAttr?.inputString ?: ""
                )

                vaccineList.add(
                    UpdatedVaccineData(
                        vaccineName, providerAnswer, dateAnswer
                    )
                )
            }

            val json = Gson().toJson(vaccineList)
            AppPreferences.sharedInstance.putString("vaccine_data", json)
        }

        val optionKeys = model.currentAttributes.value ?: ArrayList()

        val selected = optionKeys.filter { it.isSelected }

        // A true result comes when the first selected option equals the condition value. It also
        // comes when a count condition using >= is met by selected items that are not reset
        // options; for example, count 2 with a, b and a reset option selected gives 2 and passes.
        // Any other operator, or no count, gives false.
        val postAction = model.currentStep.value!!.postStepActions
        val conditionPair = if (postAction != null) {
            val condition = postAction.condition?.count
            val conditionResultId = postAction.condition?.value

            if (conditionResultId.isNullOrEmpty() || selected[0].optionKey != conditionResultId) {
                if (condition == null) {
                    model.buildPostStepResult(false)
                } else {
                    val compareOperator = postAction.condition!!.compareOperator
                    if (compareOperator.isNullOrEmpty() || compareOperator != ">=") {
                        model.buildPostStepResult(false)
                    } else {
                        val validSelected =
                            selected.filter { !it.isResetOption } // Exclude option isResetOption = true
                        if (validSelected.size < condition) {
                            model.buildPostStepResult(false)
                        } else {
                            model.buildPostStepResult(true)
                        }
                    }
                }
            } else {
                model.buildPostStepResult(true)
            }
        } else {
            model.buildPostStepResult(false)
        }
        when {
            // A true first value sends the second value as a navigation event. Otherwise the next
            // step is shown, or, with none left, stepsCompleted is set.
            conditionPair.first -> {
                (model.navigationEvent as MutableLiveData<Any?>).setValue(
                    conditionPair.second
                )
            }

            model.nextStep() != null -> {
                model.nextStep()?.let { model.showStep(it) }
            }

            else -> {
                model.stepsCompleted.value = true
            }
        }
    }

    /**
     * Hides the keyboard, then moves to the nearest earlier step that has a saved answer, dropping
     * the current step's answer. If there is no such step, it leaves the flow.
     */
    fun handleBack() {
        val activity = requireActivity()
        if (!activity.isFinishing) {
            val view = activity.currentFocus
            if (view != null) {
                val imm = activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        val model = stepViewModel
        var goBack = false
        // For steps A, B, C with C current, B is shown if it was answered, otherwise A if
        // answered. Otherwise idx reaches -1, the loop ends and goBack stays false. From the first
        // step the flow is always left.
        model.steps.value?.let {
            if (it.indexOf(model.currentStep.value) > 0) {
                var idx: Int =
                    it.indexOf(model.currentStep.value!!) - 1
                do {
                    val previous = it[idx--]
                    if (model.resultMap.containsKey(previous.id)) {
                        // idx has already been decremented, so idx + 1 is the same step as
                        // previous.
                        val pre = it[idx + 1]
                        model.resultMap.remove(model.currentStep.value!!.id)
                        model.showStep(pre)
                        goBack = true
                        break
                    }
                } while (idx >= 0)
            }
        }
        if (!goBack) {

            if (navigateToHome) {
                navigate(
                    R.id.action_to_splash
                )
            } else {

                popBack()
            }
        }
    }

    /**
     * With the camera permission, opens the camera screen with overlay texts unless the current
     * template is take_doc. Without it, asks through EasyPermissions, whose grant callback calls
     * this method again.
     */
    fun openCamera() {

        if (EasyPermissions.hasPermissions(
                requireContext(),
                Manifest.permission.CAMERA
            )
        ) {
            if (stepViewModel.currentStep.value?.template != "take_doc") {

                var pickVaccineOverlayData = FragmentCameraInputs(
                    R.drawable.ic_vaccine_overlay,
                    R.string.message_camera_document,
                    R.string.message_camera_document
                )

                // The vaccines scope switches to vaccine-specific message strings; other scopes
                // use the document message for both texts.
                if (scope == "vaccines") {
                    pickVaccineOverlayData = FragmentCameraInputs(
                        R.drawable.ic_vaccine_overlay,
                        R.string.msg_vaccine_image,
                        R.string.msg_vaccine_inage_preview
                    )
                }

                val bundle = Bundle().apply {

                    putParcelable("from_camera_inputs", pickVaccineOverlayData)

                }
                navigate(R.id.FragmentCamera, bundle)
            }
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.camera_storage_permission_required),
                cameraPermissionRequestCode,
                Manifest.permission.CAMERA
            )
        }
    }

    /**
     * The only permission requested here is the camera, so any grant retries openCamera.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Log.d(">>", "onPermissionsGranted:" + requestCode + ":" + perms.size)
        openCamera()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        Log.d(">>", "onPermissionsDenied:" + requestCode + ":" + perms.size)
        // The app settings dialog appears only when the user chose not to be asked again; a plain
        // denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(
                this, perms
            )
        ) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied on
        // this fragment.
        EasyPermissions.onRequestPermissionsResult(
            requestCode, permissions, grantResults, this
        )
    }

    /**
     * true shows the one-minute message and false the ten-minute one. Continue goes to
     * TimerDialogListener; cancel dismisses the dialog and steps the test flow back.
     */
    fun showTimerStartDialog(goToTimerCompleteScreen: Boolean) {
        val messageResId =
            if (goToTimerCompleteScreen) R.string.msg_start_one_minute_timer
            else R.string.msg_start_ten_minute_timer
        val onPositiveClicked = TimerDialogListener(goToTimerCompleteScreen, this@StepFragment)
        val onNegativeClicked = object : DialogConfig.DialogCallback {
            override fun onClick(dialog: Dialog?) {
                dialog?.dismiss()
                testViewModel.goToPreviousStep()
            }
        }
        DialogManager.show(
            context, DialogConfig(
                false,
                false,
                "",
                "",
                "",
                "",
                "",
                R.string.txt_start_timer,
                messageResId,
                R.string.txtContinue,
                R.string.cancel,
                -1,
                -1,
                onPositiveClicked,
                onNegativeClicked,
                null,
                null
            )
        )
    }

    /**
     * Loads steps at once when the vaccine flow was skipped. Otherwise it shows the shared
     * progress dialog and fetches the vaccine record, passing the result to VaccineRecordCallback
     * with the view model.
     */
    fun continueStepFlow() {
        if (vaccineFlowSkipped) {
            loadFirstStep()
        } else {
            val context = requireContext()
            // Same create-once, show-if-hidden handling of the shared dialog as in
            // submitVaccineRecord.
            ProgressDialogHolder.dialog.apply {
                if (this == null) {
                    ProgressDialogHolder.dialog =
                        Dialog(context, R.style.AlertDialogTheme)
                    ProgressDialogHolder.dialog?.apply {
                        requestWindowFeature(Window.FEATURE_NO_TITLE)
                        setContentView(R.layout.dialog_progress_standard)
                        window!!.setBackgroundDrawable(
                            ColorDrawable(
                                ContextCompat.getColor(
                                    context, android.R.color.transparent
                                )
                            )
                        )
                        setCancelable(false)
                    }
                }
                if (ProgressDialogHolder.dialog?.isShowing == false) {
                    try {
                        ProgressDialogHolder.dialog?.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            val model = stepViewModel
            model.repository
                .fetchVaccineData(VaccineRecordCallback(model))
        }
    }

    /**
     * Prepares the answers and submits them, taking the vaccination status from the first of three
     * answer keys present in a fixed order; isVaccineFlow is passed through to the submission.
     */
    fun submitVaccineStatus(isVaccineFlow: Boolean) {
        val model = stepViewModel
        model.prepareResults()
        val map = ResultMapper.toAnswerMap(model.resultMapInString, true)
        // A have_you_been_fully_vaccinated answer sets the status and submits directly.
        if (map.containsKey("have_you_been_fully_vaccinated")) {
            model.setVaccinationStatus(map["have_you_been_fully_vaccinated"])
            model.submitAnswers(map, isVaccineFlow)
        } else {
            if (map.containsKey("has_received_vaccine")) {
                // Only for flavours other than the two listed here
                if ("appFlavor" != "appFlavorInternal" && "appFlavor" != "appFlavor") {
                    var waitingPeriod = 0
                    val providerId = if (map.containsKey("vaccine_provider")) {
                        map["vaccine_provider"]?.toInt() ?: 0
                    } else {
                        0
                    }
                    val preferences = AppPreferences.sharedInstance
                    val storedProviders = preferences.getString("stored_vaccineprovider", "")
                    val doses: Int
                    val name: String
                    if (!storedProviders.isNullOrEmpty()) {
                        val providers: ArrayList<InternalVaccineProvider> = Gson().fromJson(
                            preferences.getString("stored_vaccineprovider"),
                            object : TypeToken<ArrayList<InternalVaccineProvider>>() {}.type
                        )
                        val provider = providers.firstOrNull { it.id == providerId }
                        doses = provider?.numberOfDoses ?: 0
                        if (provider != null) {
                            waitingPeriod = provider.waitingPeriodInterval
                        }
                        name = provider?.name ?: ""
                    } else {
                        name = ""
                        doses = 0
                    }
                    val dates = ArrayList<Long>()
                    val format = SimpleDateFormat("MM/dd/yyyy")
                    try {
                        if (map.containsKey("first_dose")) {
                            dates.add(format.parse(map["first_dose"])!!.time / 1000)
                        }
                        if (map.containsKey("second_dose")) {
                            dates.add(format.parse(map["second_dose"])!!.time / 1000)
                        }
                    } catch (e: ParseException) {
                        try {
                            val dialog = ProgressDialogHolder.dialog
                            if (dialog != null) {
                                if (dialog.isShowing) {
                                    dialog.dismiss()
                                }
                                ProgressDialogHolder.dialog = null
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                    val submitVaccineReq = VaccineSubmitReq()
                    submitVaccineReq.brandCode =
                        AppPreferences.sharedInstance.getString("USER_BRAND_CODE") ?: ""
                    submitVaccineReq.dates = dates.toList()
                    submitVaccineReq.name = name
                    submitVaccineReq.noOfDose = doses
                    submitVaccineReq.waitingPeriod = waitingPeriod
                    model.repository.submitVaccine(
                        submitVaccineReq,
                        VaccineSubmitCallback(VaccineStatusHandler(model, map, isVaccineFlow))
                    )
                    return
                }
                // The has_received_vaccine answer becomes the vaccination status.
                model.setVaccinationStatus(map["has_received_vaccine"])
            } else if (map.containsKey("have_you_been_fully_vaccinated_against_covid_19")) {
                // Any answer other than yes clears the stored vaccine data and vaccine card.
                if (map["have_you_been_fully_vaccinated_against_covid_19"] != "yes") {
                    val preferences = AppPreferences.sharedInstance
                    preferences.putString("vaccine_data", "")
                    preferences.putString("vaccine_card", "")
                }
                model.setVaccinationStatus(map["have_you_been_fully_vaccinated_against_covid_19"])
            }
            // Also reached when none of the keys is present, submitting without setting a status.
            model.submitAnswers(map, isVaccineFlow)
        }
    }

    /**
     * Without the camera permission, explains it in a dialog first, where
     * CameraPermissionAgreeListener handles the agree button and DialogDismissListener the other.
     * With the permission, opens the camera directly.
     */
    fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val messageStr = getString(R.string.camera_storage_permission_required)
            val positiveTitleStr = getString(R.string.i_agree)
            val onAgreeClicked = CameraPermissionAgreeListener(this)
            val negativeTitleStr = getString(R.string.no_thanks)
            val onDismissClicked = DialogDismissListener()
            val dialogConfig = DialogConfig(
                false, false, "", messageStr, positiveTitleStr, negativeTitleStr, "",
                R.string.camera_permission_required_ttl, -1, -1, -1, -1, -1,
                onAgreeClicked, onDismissClicked, null, null
            )
            DialogManager.show(context, dialogConfig)
        } else {
            openCamera()
        }
    }
}
