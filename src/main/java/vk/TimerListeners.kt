/*
 * Click listeners, observers and dialog callbacks of GeneralTimerFragmentV2, picking their branch
 * from an integer code where one is given. Observers read TimerViewModel's LiveData to draw the
 * clock and the progress ring. The dialog callbacks move the activity-scoped TestStepViewModel
 * forward or back and then navigate. The system back press and the back tap call confirmLeave with
 * true, and the menu item calls it with false.
 */
package vk

import android.app.Dialog
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.presentation.testque.TestStepViewModel
import com.zalvavo.bellahealth.presentation.timergeneral.GeneralTimerFragmentV2
import extensions.formatTime
import extensions.hide
import extensions.show
import il.DialogConfig

/** The step timer's taps: 0 Reset, 1 Start, 2 the question button, 3 Continue, 4 back. */
class ButtonClickListener(private val fragment: GeneralTimerFragmentV2, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Cancels the running countdown before startTimer, so Reset starts again from the
                // full time.
                fragment.timerViewModel.timer.cancel()
                fragment.startTimer()
            }
            1 -> fragment.startTimer()
            2 -> fragment.goToQuestionnaire()
            3 -> fragment.onContinueClick(view)
            // Makes the same call as the system back press in BackPressedCallback.
            4 -> fragment.confirmLeave(true)
        }
    }
}

/** The step timer's state: 0 time left (clock and ring), 1 running, 2 finished. */
class TimerObserver(private val fragment: GeneralTimerFragmentV2, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val binding = fragment.binding
        val model = fragment.timerViewModel
        when (kind) {
            0 -> {
                // The cast fails on anything but a Long.
                val left = value as Long
                binding.tvTimer.text = formatTime(left)
                // The guard avoids dividing by zero before a duration is set. With 60000 ms in
                // total and 15000 ms left, the ring shows 100 × 45000 / 60000 = 75 percent.
                if (model.timerDuration > 0) {
                    binding.progressBar.setProgressWithAnimation(100f * (model.timerDuration - left) / model.timerDuration, false)
                }
            }
            // Only true swaps Start for Reset; false leaves the buttons as they are.
            1 -> if (value == true) {
                binding.btnStartTimer.hide()
                binding.btnReset.show()
            }
            2 -> if (value == true) {
                // The finish forces the clock to 0 and the ring to full, whatever the last tick
                // reported.
                binding.tvTimer.text = formatTime(0)
                binding.progressBar.setProgressWithAnimation(100f, false)
                model.isStartViewVisible = false
            }
        }
    }
}

class BackPressedCallback(private val fragment: GeneralTimerFragmentV2) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = fragment.confirmLeave(true)
}

/** The toolbar's menu item: the menu with the step's title, once leaving is confirmed (the back arrow goes to the video). */
class MenuItemClickListener(private val fragment: GeneralTimerFragmentV2) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        fragment.confirmLeave(false)
        return true
    }
}

/** Confirms the next step's timer: the one-minute one opens the step timer anew, the other the result timer. */
class TimerStartCallback(private val isOneMinuteTimer: Boolean, private val fragment: GeneralTimerFragmentV2) :
    DialogConfig.DialogCallback {
    override fun onClick(dialog: Dialog?) {
        dialog?.dismiss()
        if (isOneMinuteTimer) {
            // popBack runs before navigate, so the current timer leaves the back stack before the
            // one-minute timer opens.
            fragment.popBack()
            fragment.navigate(R.id.GeneralTimerFragment)
        } else {
            // The step position advances before the result timer opens, and CAN_GO_BACK is passed
            // to that screen as true.
            fragment.steps().goToNextStep()
            fragment.navigate(R.id.timerFragment, bundleOf("CAN_GO_BACK" to true))
        }
    }
}

/** Declines the next step's timer: back to the step before. */
class TimerStartCancelCallback(private val fragment: GeneralTimerFragmentV2) : DialogConfig.DialogCallback {
    override fun onClick(dialog: Dialog?) {
        dialog?.dismiss()
        // Only the dialog and the step position change; nothing navigates.
        fragment.steps().goToPreviousStep()
    }
}

/**
 * Scoped to the activity, so all its screens share one step position. ViewModelProvider returns
 * the existing instance after the first call.
 */
private fun GeneralTimerFragmentV2.steps() = ViewModelProvider(requireActivity()).get(TestStepViewModel::class.java)

/** Registered with the activity for the screen's lifetime; it holds the screen and does nothing else. */
class ViewLifecycleCallback(val fragment: GeneralTimerFragmentV2)
