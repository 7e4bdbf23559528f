package com.zalvavo.bellahealth.presentation.faq

/** One frequently asked question and its answer. */
data class Faq(val question: String, val answer: String)
