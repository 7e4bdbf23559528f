package com.zalvavo.bellahealth.presentation.timer

/** The state of the result timer, as stored in FINAL_TIMER_STATE. */
enum class TimerState(val value: String) {
    NOT_STARTED("NOT_STARTED"), RUNNING("RUNNING"), COMPLETED("COMPLETED")
}
