/*
 * Wires up TestVideoFragment's step video. VideoUrlCallback builds an ExoPlayer for the step's
 * address and attaches the fragment's playback listener, and the state handlers react to that
 * player. SupportingTextRunnable and TimeBarScrubListener keep the captions in step with the
 * playback position. ClickHandler and BackPressedCallback forward taps and back presses. All of
 * these share the fragment's player field, which may be null before a video arrives.
 */
package qk

import android.os.Handler
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.TimeBar
import com.zalvavo.bellahealth.data.asset.entity.TestStepsItem
import com.zalvavo.bellahealth.presentation.testque.TestVideoFragment
import ej.FragmentTestInformationBinding
import extensions.setVisible

/** The step video's taps: 0 back, 1 Next, 2 the question, 3 the chat button, 4 the player (play/pause). */
class ClickHandler(private val fragment: TestVideoFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> fragment.goBack()
            1 -> fragment.onTimerCompleted()
            2 -> fragment.showQuestion()
            3 -> TestVideoFragment.openChat(fragment, view)
            // Flips playWhenReady, so the same tap pauses a playing video and resumes a paused
            // one; with no player the tap is ignored.
            4 -> fragment.player?.let { it.playWhenReady = !it.playWhenReady }
        }
    }
}

/** At the end of the step's video the test goes on to the next step. */
class PlaybackStateHandler(private val fragment: TestVideoFragment) : (Int) -> Unit {
    override fun invoke(state: Int) {
        // Only STATE_ENDED counts; buffering and idle states are ignored, so reaching the end acts
        // like the Next button.
        if (state == Player.STATE_ENDED) fragment.onTimerCompleted()
    }
}

/** Shows pause while the video plays and play while it does not. */
class PlayingStateHandler(private val fragment: TestVideoFragment, private val pauseButton: AppCompatImageButton?) :
    (Boolean) -> Unit {
    override fun invoke(isPlaying: Boolean) {
        // Exactly one of the two buttons is visible at a time: while playing, pause shows and play
        // is hidden.
        pauseButton?.setVisible(isPlaying)
        fragment.playButton?.setVisible(!isPlaying)
    }
}

/** Every half second, while the screen shows, the captions follow the video's position. */
class SupportingTextRunnable(
    private val fragment: TestVideoFragment,
    private val item: TestStepsItem,
    private val handler: Handler
) : Runnable {
    override fun run() {
        // Once the view is gone the runnable stops posting itself, which ends the loop.
        if (fragment.view == null) return
        // Positions are whole seconds, so 2750 ms gives 2. With no player the captions are left
        // alone, but the next check is still posted.
        fragment.player?.let { fragment.showSupportingText((it.currentPosition / 1000).toInt(), item) }
        handler.postDelayed(this, 500)
    }
}

/** Scrubbing the time bar moves the captions to where it stops. */
class TimeBarScrubListener(private val fragment: TestVideoFragment, private val item: TestStepsItem) :
    TimeBar.OnScrubListener {
    override fun onScrubStart(timeBar: TimeBar, position: Long) {}
    override fun onScrubMove(timeBar: TimeBar, position: Long) {}
    /**
     * Only the final position counts, and a canceled scrub still moves the captions to it.
     */
    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        fragment.showSupportingText((position / 1000).toInt(), item)
    }
}

/** Plays the step's video from its address in a new player, once the screen's view is started. */
class VideoUrlCallback(private val fragment: TestVideoFragment) : (String) -> Unit {
    override fun invoke(url: String) {
        // An address that arrives after the view is destroyed is dropped.
        if (fragment.view == null) return
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // a cached address arrives while the view is being made: play it when the view starts
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    // The observer is removed before the replay so it fires once, not on every
                    // later start.
                    lifecycle.removeObserver(this)
                    invoke(url)
                }
            })
            return
        }
        fragment.releasePlayer()
        val player = SimpleExoPlayer.Builder(fragment.requireContext()).build()
        fragment.player = player
        (fragment.binding as FragmentTestInformationBinding).playerView.player = player
        player.setMediaItem(MediaItem.fromUri(url))
        player.addListener(fragment.playbackStateListener)
        player.prepare()
        // Playback starts as soon as the player is ready, without a tap.
        player.playWhenReady = true
    }
}

/**
 * Enabled from the start, so while registered it takes every back press and routes it to goBack,
 * like the back button.
 */
class BackPressedCallback(private val fragment: TestVideoFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = fragment.goBack()
}
