/*
 * Holds a mutable vaccine record whose fields start empty or zero, with its dates as a list of
 * longs, plus the three states a vaccination can be in.
 */
package com.zalvavo.bellahealth.data.firebase.entity

/** The user's vaccine record as the app stores it. */
class VaccineSubmitReq {
    var name: String = ""
    var noOfDose: Int = 0
    var waitingPeriod: Int = 0
    var brandCode: String = ""
    var dates: List<Long> = emptyList()
    var vaccineCardURL: String = ""
}

/** The user's vaccination status, from the vaccine flow's answer. */
enum class VaccineStatus { FULLY_VACCINATED, PENDING, NOT_VACCINATED }
