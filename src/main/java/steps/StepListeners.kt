/*
 * Wires StepFragment's step screen to its StepViewModel. Click listeners and observers pick their
 * branch from an integer code fixed at construction, and reach the screen through the views
 * binding. Service callbacks write their results into the view model's LiveData fields and close
 * the shared ProgressDialogHolder dialog. The observers turn those values into toasts, adapter
 * updates and navigation. Vaccine submission runs in two steps: VaccineSubmitCallback runs its
 * handler only after a successful store. The handler then either marks the submission done or
 * records the vaccination status and sends the step answers.
 */
package steps

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.bellalovesme.health.qvue.android.R
import com.google.gson.Gson
import com.zalvavo.bellahealth.model.local.InternalVaccineProvider
import com.zalvavo.bellahealth.model.remote.StepModel.StepData.Step
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse
import com.zalvavo.bellahealth.presentation.stepsystem.StepFragment
import com.zalvavo.bellahealth.presentation.stepsystem.StepViewModel
import databinding.FragmentStepsBinding
import extensions.setStepProgress
import extensions.setVisible
import il.DialogConfig
import prefs.AppPreferences
import progress.ProgressDialogHolder
import result.ApiResult
import timber.log.Timber

/**
 * The cast throws ClassCastException when the fragment's binding is of another type, so every
 * member that touches views assumes the steps layout.
 */
private val StepFragment.views: FragmentStepsBinding
    get() = requireBinding() as FragmentStepsBinding

/** Closes the shared progress dialog, if it shows. */
fun dismissProgress() {
    ProgressDialogHolder.dialog?.let { if (it.isShowing) it.dismiss() }
    // The holder is cleared even when the dialog was already hidden, so a later check finds no
    // dialog.
    ProgressDialogHolder.dialog = null
}

/** The step screen's taps: 0 the CDC guideline link, 1 Continue, 2 the chat button, 3 back. */
class StepClickListener(private val fragment: StepFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Any other action code matches no branch and the tap does nothing.
        when (action) {
            0 -> fragment.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.cdc_guideline_url)))
            )
            1 -> fragment.saveStepAnswers()
            2 -> fragment.openChat()
            3 -> fragment.handleBack()
        }
    }
}

/**
 * The step screen's LiveData: 0 a photo came back from the camera, 1 the step's fields, 2 loading,
 * 3 a post-step message, 4 the search text, 5 a message, 6 "step x of n", 7 the CDC guideline flag,
 * 8 a jump to another step, 9 the answers were sent, 10 the proctored session's booking was found.
 */
class StepObserver(private val fragment: StepFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val model = fragment.stepViewModel
        when (kind) {
            0 -> {
                // Every image attribute takes the stored "vaccine_card" address, or an empty
                // string when none is stored. The whole list is redrawn because several rows may
                // change, and the step is revalidated so Continue follows the new photo.
                fragment.adapter.attributes?.filter { it.type == "image" }?.forEach {
                    it.value = AppPreferences.getString("vaccine_card") ?: ""
                }
                fragment.adapter.notifyDataSetChanged()
                fragment.validateCurrentStep()
            }
            1 -> {
                // A null list clears the adapter's attributes, and validation runs right after so
                // Continue matches the new fields.
                @Suppress("UNCHECKED_CAST")
                fragment.adapter.attributes = value as List<Step.Attribute>?
                fragment.validateCurrentStep()
            }
            // Only false ends the loading; null is ignored. The first step loads only while none
            // is shown, so a later loading cycle does not send the user back to step one.
            2 -> if (value == false) {
                dismissProgress()
                if (model.currentStep.value == null) fragment.loadFirstStep()
            }
            // Codes 3 and 5 share this toast, and a null or empty text shows nothing.
            3, 5 -> if (!(value as String?).isNullOrEmpty()) {
                Toast.makeText(fragment.requireContext(), value as String, Toast.LENGTH_LONG).show()
            }
            // A null query is handed to the filter as an empty string.
            4 -> fragment.adapter.filter(value as String? ?: "")
            6 -> fragment.views.tvStepIndicator.text = value as String?
            7 -> fragment.views.groupCDCGuideLine.setVisible(value == true)
            8 -> {
                // The value is matched against step ids. When no step has that id, or no steps are
                // loaded, the flow is marked completed instead.
                val target = model.steps.value?.firstOrNull { it.id == value }
                if (target != null) model.showStep(target) else model.stepsCompleted.value = true
            }
            9 -> {
                dismissProgress()
                // true opens the vaccine success screen. false first stores both demographic
                // flags, then opens the demographic one. null stores nothing and still navigates
                // with DEMOGRAPHIC.
                if (value == false) {
                    AppPreferences.putBoolean("is_demographic_filled", true)
                    AppPreferences.putBoolean("IS_DEMOGRAPHIC_SUBMITTED", true)
                }
                fragment.navigate(
                    R.id.FragmentGeneralSuccess,
                    bundleOf("success_flow_enum" to if (value == true) "VACCINE" else "DEMOGRAPHIC")
                )
            }
            // The value itself is ignored; any change continues the flow.
            10 -> fragment.continueStepFlow()
        }
    }
}

/** Shows the step's title, question and description, and binds Continue to the step's validity. */
class CurrentStepObserver(private val fragment: StepFragment) : Observer<Step?> {
    /**
     * Ensures continueEnabled gets a single observer however many steps are shown; without it
     * every step change would add one more observer.
     */
    private var continueBound = false

    override fun onChanged(step: Step?) {
        // A null step leaves the previous texts on screen.
        step ?: return
        val views = fragment.views
        views.tvTitlePreTestQue.text = step.title
        views.tvQuesTitle.text = step.question
        views.tvStepDesc.text = step.description
        // An empty description hides its view rather than leaving a blank line.
        views.tvStepDesc.setVisible(step.description.isNotEmpty())
        if (!continueBound) {
            continueBound = true
            // Bound to the view's lifecycle, so this observer is removed together with the view.
            fragment.stepViewModel.continueEnabled.observe(fragment.viewLifecycleOwner) {
                views.btnStepContinue.isEnabled = it
            }
        }
    }
}

/** Fills the progress bar: step first of second. */
class StepProgressObserver(private val fragment: StepFragment) : Observer<Pair<Int, Int>?> {
    override fun onChanged(progress: Pair<Int, Int>?) {
        // A null pair leaves the bar as it is.
        progress?.let { fragment.views.progressPreTestQue.setStepProgress(it.first, it.second) }
    }
}

class StepsCompletedObserver(private val fragment: StepFragment) : Observer<Boolean?> {
    override fun onChanged(completed: Boolean?) {
        // Only true routes on; false and null are ignored.
        if (completed == true) fragment.routeAfterStep()
    }
}

class ErrorEventObserver(private val fragment: StepFragment) : Observer<String?> {
    override fun onChanged(message: String?) {
        // The dialog closes before the toast, and a null message falls back to the generic text.
        dismissProgress()
        Toast.makeText(fragment.requireContext(), message ?: fragment.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
    }
}

/**
 * Enabled from creation, so while registered it takes every back press to handleBack, the same
 * path as the back tap (action 3).
 */
class StepBackPressedCallback(private val fragment: StepFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = fragment.handleBack()
}

class SearchTextWatcher(private val fragment: StepFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Every edit is pushed at once, with a null Editable sent as an empty string.
        fragment.stepViewModel.searchQuery.value = s?.toString() ?: ""
    }
}

class CameraPermissionAgreeListener(private val fragment: StepFragment) : DialogConfig.DialogCallback {
    override fun onClick(dialog: Dialog?) {
        // The dialog closes before the camera opens.
        dialog?.dismiss()
        fragment.openCamera()
    }
}

class DialogDismissListener : DialogConfig.DialogCallback {
    override fun onClick(dialog: Dialog?) {
        dialog?.dismiss()
    }
}

/** The proctored session's booking, as the booking service answered. */
class BookingCallback(private val model: StepViewModel) : (ApiResult<BookingSuccessResponse>) -> Unit {
    /**
     * Success stores the booking. An error publishes the exception's message, which may be null.
     */
    override fun invoke(result: ApiResult<BookingSuccessResponse>) = when (result) {
        is ApiResult.Success -> model.bookingSession.value = result.data
        is ApiResult.Error -> model.errorEvent.value = result.exception.message
    }
}

/** Keeps the user's vaccine record and ends the loading. */
class VaccineRecordCallback(private val model: StepViewModel) : (ApiResult<Map<String, Any>?>) -> Unit {
    override fun invoke(result: ApiResult<Map<String, Any>?>) {
        when (result) {
            is ApiResult.Success -> model.vaccineRecord = result.data
            is ApiResult.Error -> model.errorEvent.value = result.exception.message
        }
        // Runs after both outcomes, so the loading state never stays on after a failed call.
        model.loading.value = false
    }
}

/** Fills [providers] with the vaccine service's vaccines and keeps them as "stored_vaccineprovider". */
class VaccineProvidersCallback(private val providers: ArrayList<InternalVaccineProvider>) :
    (ApiResult<ArrayList<InternalVaccineProvider>>) -> Unit {
    override fun invoke(result: ApiResult<ArrayList<InternalVaccineProvider>>) {
        if (result is ApiResult.Success) {
            // The list is appended to, while the stored JSON holds only this response's vaccines.
            providers.addAll(result.data)
            AppPreferences.putString("stored_vaccineprovider", Gson().toJson(result.data))
        } else {
            // Any result other than Success is taken as an Error. It is only logged, leaving the
            // list and the stored JSON untouched.
            Timber.e((result as ApiResult.Error).exception)
        }
    }
}

/** Runs [handler] once the vaccine record is stored; a failure closes the progress dialog. */
class VaccineSubmitCallback(private val handler: () -> Unit) : (ApiResult<Unit>) -> Unit {
    override fun invoke(result: ApiResult<Unit>) {
        if (result is ApiResult.Success) {
            handler()
        } else {
            // On failure the handler never runs.
            dismissProgress()
            Timber.e((result as ApiResult.Error).exception)
        }
    }
}

class VaccineSubmitHandler(private val model: StepViewModel) : () -> Unit {
    override fun invoke() {
        model.vaccineSubmitted.value = true
    }
}

class VaccineStatusHandler(
    private val model: StepViewModel,
    private val map: Map<String, String>,
    private val isVaccineFlow: Boolean
) : () -> Unit {
    override fun invoke() {
        // The status comes from the "has_received_vaccine" entry, null when the map lacks it, and
        // is set before the answers are submitted.
        model.setVaccinationStatus(map["has_received_vaccine"])
        model.submitAnswers(map, isVaccineFlow)
    }
}
