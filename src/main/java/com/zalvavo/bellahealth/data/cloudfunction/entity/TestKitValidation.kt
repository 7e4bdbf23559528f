package com.zalvavo.bellahealth.data.cloudfunction.entity

/** The kit-validation function's answer: "VALID", "USED" or "INVALID". */
data class TestKitValidation(val status: String? = null)
