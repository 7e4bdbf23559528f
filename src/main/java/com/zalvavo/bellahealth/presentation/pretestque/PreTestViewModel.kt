/*
 * Collects the pretest's answers across flows: setResults merges each flow's string answers and
 * derives hadToWaitForTest, state serialises both with Gson, and reset() empties them.
 */
package com.zalvavo.bellahealth.presentation.pretestque

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.zalvavo.bellahealth.model.remote.StepModel.StepData.Step.Attribute

/** The answers given before the test (the pretest and its health check), kept for the whole test. */
class PreTestViewModel : ViewModel() {
    var answers: MutableMap<String, String> = LinkedHashMap()
        private set

    /** Whether the user said they waited as the pretest asks ("waited_before_test"), null before the answer. */
    var hadToWaitForTest: Boolean? = null
        private set

    /** Its answers as JSON, as the app saves them under "PRE_TEST_VIEWMODEL_V2". */
    val state: String
        get() = Gson().toJson(mapOf("answers" to answers, "hadToWaitForTest" to hadToWaitForTest))

    val savedState: String
        get() = state

    fun setResults(resultMap: Map<String, ArrayList<Attribute>>, resultMapInString: Map<String, String>) {
        // Merges, so a later flow's answer for the same key replaces the earlier one.
        answers.putAll(resultMapInString)
        // Only "yes" gives true; without this answer the earlier value stays.
        resultMapInString["waited_before_test"]?.let { hadToWaitForTest = it == "yes" }
    }

    fun reset() {
        answers = LinkedHashMap()
        hadToWaitForTest = null
    }
}
