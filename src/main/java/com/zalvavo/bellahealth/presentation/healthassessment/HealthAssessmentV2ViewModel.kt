/*
 * Holds the health-check flow's state: its answers as strings, one observable flag per risk
 * question, and the fields of a countdown. reset() returns the answers, the flags, the time left,
 * the end time and the shown texts to their unset form, so a new check starts empty.
 */
package com.zalvavo.bellahealth.presentation.healthassessment

import android.content.Context
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel

/** The health-check answers that decide the health result: each flag is true when the answer is a risk. */
class HealthAssessmentV2ViewModel : BaseViewModel() {
    /**
     * Question key to answer, kept in the order the answers were put in.
     */
    var resultMapInString: MutableMap<String, String> = LinkedHashMap()
    val exposure = MutableLiveData<Boolean>()
    val positiveIn10Days = MutableLiveData<Boolean>()
    val hasHealthServicesCleared = MutableLiveData<Boolean>()
    val hasQuarantineOrders = MutableLiveData<Boolean>()
    val symptoms = MutableLiveData<Boolean>()

    /** The clear-result pass's countdown: whether it runs or ended, the time left, its end and its shown date and time (-1: not set). */
    var isTimerStarted = false
    var isTimerFinished = false
    var timeLeftInMillis = -1L
    var mEndTime = -1L
    var timerDate = ""
    var timerTime = ""

    /** The countdown starts from the time left already chosen; nothing more to load. */
    fun initialize(context: Context) = Unit

    override fun reset() {
        timeLeftInMillis = -1L
        mEndTime = -1L
        timerDate = ""
        timerTime = ""
        resultMapInString = LinkedHashMap()
        // Null rather than false, so observers can tell an unanswered question from a safe answer.
        listOf(exposure, positiveIn10Days, hasHealthServicesCleared, hasQuarantineOrders, symptoms).forEach { it.value = null }
    }
}
