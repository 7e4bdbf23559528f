/*
 * Holds the step timer's countdown state. StepCountdown does the timing and reports to its
 * listener, and TimerViewModel, as that listener, turns ticks and the finish into LiveData for the
 * screen. The model must be passed to timer.configure before timer.start, since an unconfigured
 * countdown has no listener and a zero duration. Cancelling the timer when the model is cleared
 * stops callbacks after the screen is gone.
 */
package vk

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The step timer's countdown; it listens to its own [timer]. */
class TimerViewModel : ViewModel(), StepCountdown.Listener {
    /**
     * Created unconfigured; the duration, tick and listener come from configure.
     */
    val timer = StepCountdown()
    var timerDuration = 0L
    val tickInterval = 1000L
    var isStartViewVisible = true
    /**
     * Counts every callback, including the immediate one from start and the zero one at finish.
     */
    var tickCount = 0

    /** Milliseconds left. */
    val currentTickTime = MutableLiveData<Long>()
    val isTimerRunning = MutableLiveData<Boolean>()
    val isTimerFinish = MutableLiveData<Boolean>()

    override fun onTick(millisLeft: Long) {
        tickCount++
        isTimerRunning.value = true
        currentTickTime.value = millisLeft
    }

    override fun onFinish() {
        isTimerRunning.value = false
        // isTimerRunning turns false before isTimerFinish turns true.
        isTimerFinish.value = true
    }

    override fun onCleared() = timer.cancel()
}

/** A restartable [CountDownTimer]: [configure] sets duration, tick and listener; [start] runs it anew. */
class StepCountdown {
    interface Listener {
        fun onTick(millisLeft: Long)
        fun onFinish()
    }

    private var duration = 0L
    private var tick = 1000L
    private var listener: Listener? = null
    /**
     * Holds at most one running CountDownTimer, and cancel sets it back to null.
     */
    private var running: CountDownTimer? = null

    fun configure(durationMs: Long, tickMs: Long, listener: Listener) {
        duration = durationMs
        tick = tickMs
        this.listener = listener
    }

    fun start() {
        // Cancels any earlier run, so two countdowns never report at once.
        cancel()
        // Reports the full duration at once, so the clock shows the start value before the first
        // real tick.
        listener?.onTick(duration)
        // The duration and tick are read here, so a later configure only affects the next start.
        running = object : CountDownTimer(duration, tick) {
            override fun onTick(millisUntilFinished: Long) {
                listener?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                // Reports 0 before onFinish, because CountDownTimer's last onTick can still report
                // time above zero.
                listener?.onTick(0)
                listener?.onFinish()
            }
        }.start()
    }

    fun cancel() {
        running?.cancel()
        running = null
    }
}
