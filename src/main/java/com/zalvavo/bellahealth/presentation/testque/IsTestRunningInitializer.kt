package com.zalvavo.bellahealth.presentation.testque

import com.zalvavo.bellahealth.presentation.timer.TimerState
import prefs.AppPreferences

/** Whether the result timer runs (then the step video shows no timed captions). */
object IsTestRunningInitializer : () -> Boolean {
    override fun invoke(): Boolean = AppPreferences.getString("TIMER_STATE") == TimerState.RUNNING.value
}
