/*
 * Drives one question flow read from a bundled JSON asset. loadSteps reads the flow, may start the
 * vaccine-provider fetch, and hands the steps to setSteps, which shows the first; showStep and
 * nextStep move through them while publishing progress to LiveData. Answers collect in resultMap
 * by step id, resultMapInString renders them as strings on each read, and submitAnswers merges
 * them into the user's stored answers under scope.
 */
package com.zalvavo.bellahealth.presentation.stepsystem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.VaccineRequest
import api.VaccineApi
import booking.TimekitApi
import com.bellalovesme.health.qvue.android.R
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.zalvavo.bellahealth.data.firebase.entity.VaccineStatus
import com.zalvavo.bellahealth.model.remote.StepModel
import com.zalvavo.bellahealth.model.remote.StepModel.StepData.Step
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse
import com.zalvavo.bellahealth.presentation.appcontroller.AppController
import common.ResultStore
import jj.FirebaseRepository
import livedata.LiveEvent
import locale.LocaleWrapper
import result.ApiResult
import steps.VaccineProvidersCallback
import java.io.InputStreamReader

/** One flow of questions (its scope), the step shown, the answers given, and sending them. */
class StepViewModel : ViewModel() {
    /**
     * The key submitAnswers files this flow's answers under; loadSteps takes its own scope
     * argument.
     */
    var scope: String = ""
    /**
     * Step id to the answered attributes, in the order the steps were answered.
     */
    val resultMap: MutableMap<String, ArrayList<Step.Attribute>> = LinkedHashMap()

    /** The answers as sent: a choice question's id → the chosen keys; a field's key → its answer. Always current. */
    val resultMapInString: MutableMap<String, String>
        get() {
            // Only steps currently in steps give a template; an id not among them falls to the
            // field branch below.
            val templates = steps.value.orEmpty().associate { it.id to it.template }
            val answers = LinkedHashMap<String, String>()
            for ((id, attributes) in resultMap) {
                if (templates[id] == "selection" || templates[id] == "selection_checkbox") {
                    // A choice step gives one entry under its step id: chosen keys "a" and "c"
                    // become "a,c".
                    answers[id] = attributes.joinToString(",") { it.key }
                } else {
                    // A field step gives one entry per attribute key, so a key used by two steps
                    // keeps the later answer.
                    attributes.forEach { answers[it.key] = answerOf(it) }
                }
            }
            return answers
        }
    var vaccineRecord: Map<String, Any>? = null
    var vaccinationStatus: VaccineStatus? = null

    val steps = MutableLiveData<List<Step>>()
    val currentStep = MutableLiveData<Step>()
    val currentAttributes = MutableLiveData<List<Step.Attribute>>()
    val continueEnabled = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val errorEvent = LiveEvent<String>()
    val stepsCompleted: MutableLiveData<Boolean> = LiveEvent()
    /**
     * Step number counted from 1, and the step count, as set in showStep.
     */
    val stepProgress = MutableLiveData<Pair<Int, Int>>()
    val postStepAction = MutableLiveData<String>()
    val searchQuery = MutableLiveData<String>()
    val toastMessage = LiveEvent<String>()
    val stepIndicator = MutableLiveData<String>()
    val cdcGuideLine = MutableLiveData<Boolean>()
    val navigationEvent: LiveData<Any?> = LiveEvent()
    val vaccineSubmitted = LiveEvent<Boolean>()
    val bookingSession = LiveEvent<BookingSuccessResponse>()

    val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()
    val repository = FirebaseRepository()
    val vaccineApi = VaccineApi()
    val timekitApi = TimekitApi()
    val localSteps = LocalSteps

    /**
     * A new map on each call, so adding the authorization header changes no other request.
     */
    fun headers(): MutableMap<String, String> = hashMapOf("Accept" to "application/json")

    /**
     * Shows the flow [scope]; without [all] its steps about vaccines are left out. A flow that asks for a
     * vaccine fetches the vaccine service's list first (kept as "stored_vaccineprovider").
     */
    fun loadSteps(scope: String, all: Boolean) {
        val list = LocalSteps.read(scope)
        // Checked on the whole flow, before vaccine steps are filtered out, so a dropdown on a
        // hidden step still starts the fetch.
        if (list.any { step -> step.attributes.any { it.type == "dropdown" } }) {
            val headers = headers()
            headers.putAll(FirebaseRepository.authorization())
            // Runs in viewModelScope, so it is cancelled when the view model is cleared; the steps
            // are shown without waiting for it.
            vaccineApi.execute(viewModelScope, VaccineRequest.GetVaccineProviders(headers), VaccineProvidersCallback(ArrayList()))
        }
        setSteps(list, all)
    }

    fun setSteps(list: List<Step>, all: Boolean) {
        // With all false, a flow [A, V, B] where V is a vaccine step shows [A, B].
        val shown = list.filter { all || !it.vaccineStep }
        steps.value = shown
        // An empty flow shows nothing and leaves the previous step as it was.
        shown.firstOrNull()?.let { showStep(it) }
    }

    /** Shows [step] with copies of its fields; showing the step shown again keeps what was typed in it. */
    fun showStep(step: Step) {
        // Nothing happens before steps are set.
        val list = steps.value ?: return
        // One-based: the third of five steps is number 3, giving the indicator 3 and 5 and the
        // pair (3, 5); a step not in the list gets 0.
        val number = list.indexOf(step) + 1
        // Identity, not equality: only the very same step object keeps its edited fields.
        val kept = currentAttributes.value?.takeIf { step === currentStep.value }
        currentStep.value = step
        // Re-enabled on each show, whatever it was for the previous step.
        continueEnabled.value = true
        // Copies keep edits out of the step objects in steps, so a step shown afresh starts from
        // its shipped fields.
        currentAttributes.value = kept ?: step.attributes.map { it.copy() }
        // Formatted through the locale wrapper, as the activity's context is, so the text follows
        // the app's chosen language.
        stepIndicator.value = LocaleWrapper.wrap(AppController.instance).getString(R.string.step_x_of_y, number, list.size)
        stepProgress.value = Pair(number, list.size)
        cdcGuideLine.value = step.cdcGuideline
    }

    /** The step after the one shown, or null at the end (the shown step stays). */
    fun nextStep(): Step? {
        val list = steps.value ?: return null
        // At the last of five steps this reads index 5 and gives null; a current step not in the
        // list gives index 0, the first step.
        return list.getOrNull(list.indexOf(currentStep.value) + 1)
    }

    /** (true, the id of the step to go to; null: the end) when [jump] is asked and the step has a jump. */
    fun buildPostStepResult(jump: Boolean): Pair<Boolean, Any?> {
        val action = currentStep.value?.postStepActions
        // With jump true and a post-step action this gives (true, its goTo); otherwise (false,
        // null).
        return if (jump && action != null) Pair(true, action.goTo) else Pair(false, null)
    }

    fun setContinueEnabled(enabled: Boolean) {
        continueEnabled.value = enabled
    }

    /** Nothing to gather: [resultMapInString] follows the answers as they are given. */
    fun prepareResults() {}

    /**
     * A dropdown gives the chosen option's key, a boolean "true" or "false", an image its value,
     * anything else the typed text or "" when there is none.
     */
    private fun answerOf(attribute: Step.Attribute): String = when (attribute.type) {
        "dropdown" -> attribute.selectedOption.key
        "boolean" -> attribute.isSelected.toString()
        "image" -> attribute.value
        else -> attribute.inputString ?: ""
    }

    /** The answered dose dates of the flow. */
    fun doseDateAttributes(): List<Step.Attribute> = resultMap.values.flatten()
        .filter { it.key.startsWith("dose_date") && !it.inputString.isNullOrEmpty() }

    fun setVaccinationStatus(answer: String?) {
        // Any answer but "yes" or "no", null included, gives PENDING.
        vaccinationStatus = when (answer) {
            "yes" -> VaccineStatus.FULLY_VACCINATED
            "no" -> VaccineStatus.NOT_VACCINATED
            else -> VaccineStatus.PENDING
        }
    }

    /** Stores the flow's answers (with those kept from earlier flows) in the user's record. */
    fun submitAnswers(map: Map<String, String>, isVaccineFlow: Boolean) {
        // A copy, so the shared store itself is not changed here.
        val answers = HashMap<String, Any>(ResultStore.answers)
        // Replaces any earlier answers of the same scope.
        answers[scope] = map
        val fields = hashMapOf<String, Any>("answers" to answers)
        // Left out of the fields when no status was set.
        vaccinationStatus?.let { fields["vaccine_status"] = it.name }
        // On success vaccineSubmitted carries whether this was the vaccine flow; on error
        // errorEvent gets the exception's message.
        repository.saveUserData(fields) {
            when (it) {
                is ApiResult.Success -> vaccineSubmitted.value = isVaccineFlow
                is ApiResult.Error -> errorEvent.value = it.exception.message
            }
        }
    }
}

/** The flows shipped with the app: assets/steps/<scope>.json. */
object LocalSteps {
    /**
     * Opens and parses the asset on every call; a missing asset throws, and use closes the reader
     * either way.
     */
    fun read(scope: String): List<Step> =
        InputStreamReader(AppController.instance.assets.open("steps/$scope.json")).use {
            Gson().fromJson(it, StepModel::class.java).data.steps
        }

    fun routineSteps() = read("your_routine")
    fun vaccineCardSteps() = read("upload_vaccine_card")
    fun labResultSteps() = read("upload_lab_result")
}
