package com.zalvavo.bellahealth.model.local

import com.zalvavo.bellahealth.model.remote.StepModel

/**
 * One vaccine dose the user reported in the vaccine step (kept as JSON in the preference "vaccine_data"):
 * the vaccine's name, the provider answer (field key to the chosen option) and the date answer (field key to
 * the typed date).
 */
data class UpdatedVaccineData(
    val vaccineName: String?,
    val vaccineProvider: Pair<String, StepModel.StepData.Step.Config.Option?>,
    val date: Pair<String, String>
)
