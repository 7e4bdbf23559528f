package com.zalvavo.bellahealth.presentation.testque

import base.BaseViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvavo.bellahealth.data.asset.entity.TestStepsItem
import com.zalvavo.bellahealth.presentation.appcontroller.AppController
import java.io.InputStreamReader

/**
 * The steps of the test (assets/test_steps.json, in order) and the one the user is on; the
 * proctor_session step belongs to a proctoring organisation's test alone.
 * [currentIndex] -1 means no test is under way. Several screens call the same member under
 * different names: those are one-line delegates.
 */
class TestStepViewModel : BaseViewModel() {
    private val allSteps: ArrayList<TestStepsItem> = loadSteps()
    private val steps: ArrayList<TestStepsItem>
        get() = allSteps.filterTo(ArrayList()) {
            it.type != "proctor_session" || AppController.organizationCodeResp?.proctoring_enabled == true
        }
    private val completed = HashSet<Int>()

    @JvmField
    var currentIndex: Int = -1

    fun getTestSteps(): ArrayList<TestStepsItem> = steps

    fun getCurrentStepItem(): TestStepsItem? = steps.getOrNull(currentIndex)
    fun currentStepItem(): TestStepsItem? = getCurrentStepItem()
    fun getCurrentItem(): TestStepsItem? = getCurrentStepItem()
    fun getCurrentTestStep(): TestStepsItem? = getCurrentStepItem()
    fun getCurrentStep(): TestStepsItem? = getCurrentStepItem()

    /** The "n" of "step x of n": the highest step number in the list. */
    fun getTotalSteps(): Int = steps.maxOfOrNull { it.currentStep ?: 0 } ?: 0

    fun goToNextStep() {
        if (currentIndex < steps.size - 1) currentIndex++
    }

    fun goToPreviousStep() {
        if (currentIndex > 0) currentIndex--
    }

    fun getCurrentStepType(): String? = getCurrentStepItem()?.type
    fun currentStepType(): String? = getCurrentStepType()
    fun currentStageType(): String? = getCurrentStepType()
    fun getCurrentScreen(): String? = getCurrentStepType()
    fun getCurrentStepId(): String? = getCurrentStepType()

    /** Puts the index on the first step of [type]; an unknown type leaves it. */
    fun setCurrentScreen(type: String) {
        val index = steps.indexOfFirst { it.type == type }
        if (index >= 0) currentIndex = index
    }
    fun onGoToReadResult() = setCurrentScreen("how_to_read_result_screen")

    /** Moves the test on to the step after the current one and gives its type; null at the end, where it stays. */
    fun getNextScreen(): String? = steps.getOrNull(currentIndex + 1)?.also { currentIndex++ }?.type
    fun getCurrentStepName(): String? = getCurrentStepType()

    /** Puts the index on the nearest video step at or before the current one. */
    fun goToVideoStep() {
        val index = (currentIndex downTo 0).firstOrNull { steps[it].type == "video" }
        if (index != null) currentIndex = index
    }

    /** Marks the current step done; the index stays. */
    fun completeStep() {
        if (currentIndex >= 0) completed.add(currentIndex)
    }

    override fun reset() {
        currentIndex = -1
        completed.clear()
    }

    private fun loadSteps(): ArrayList<TestStepsItem> =
        InputStreamReader(AppController.instance.assets.open("test_steps.json")).use {
            Gson().fromJson(it, object : TypeToken<ArrayList<TestStepsItem>>() {}.type)
        }
}
