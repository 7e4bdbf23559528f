package com.zalvavo.bellahealth.presentation.pretestque

/** What a test's result says. */
enum class ResultType { POSITIVE, NEGATIVE, INCONCLUSIVE }
