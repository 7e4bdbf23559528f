package com.zalvavo.bellahealth.presentation.healthassessment

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel

/** The health-check answers that decide the health result: each flag is true when the answer is a risk. */
class HealthAssessmentV2ViewModel : BaseViewModel() {
    var resultMapInString: MutableMap<String, String> = LinkedHashMap()
    val exposure = MutableLiveData<Boolean>()
    val positiveIn10Days = MutableLiveData<Boolean>()
    val hasHealthServicesCleared = MutableLiveData<Boolean>()
    val hasQuarantineOrders = MutableLiveData<Boolean>()
    val symptoms = MutableLiveData<Boolean>()

    fun reset() {
        resultMapInString = LinkedHashMap()
        listOf(exposure, positiveIn10Days, hasHealthServicesCleared, hasQuarantineOrders, symptoms).forEach { it.value = null }
    }

    override fun f() = reset()
}
