/*
 * Handles the pre-test video screen's taps, playback changes and back press, each as a small class
 * holding the fragment it acts on. FragmentClickListener dispatches on the action number it was
 * built with. The two playback classes are plain functions of a player state or a playing flag,
 * and they keep the play and pause buttons in step. TimerObserver turns back into exitTest.
 */
package dk

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.os.bundleOf
import com.bellalovesme.health.qvue.android.R
import com.google.android.exoplayer2.Player
import com.zalvavo.bellahealth.presentation.pretestque.PreTestVideoRepresentationFragment
import extensions.setVisible

/**
 * The pre-test video's taps: 0 back (leave the test), 1 the player (play/pause), 2 Continue: the questions
 * before the test (its health check first when opened for the pretest), 3 the chat button.
 */
class FragmentClickListener(private val fragment: PreTestVideoRepresentationFragment, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Any action other than 0 to 3 does nothing.
        when (action) {
            0 -> fragment.exitTest()
            // Flips playWhenReady, so a playing video pauses and a paused one resumes; with no
            // player yet the tap is ignored.
            1 -> fragment.player?.let { it.playWhenReady = !it.playWhenReady }
            2 -> fragment.navigateTo(
                R.id.step_fragment, bundleOf(
                    "scope" to if (fragment.isForPretest) "health_check" else "pretest",
                    "is_for_pretest" to fragment.isForPretest
                )
            )
            3 -> fragment.openChat()
        }
    }
}

/** At the end of the video: play shows again. */
class PlaybackStateListener(
    private val pauseButton: AppCompatImageButton?,
    private val fragment: PreTestVideoRepresentationFragment,
    private val playButton: AppCompatImageButton?
) : (Int) -> Unit {
    override fun invoke(state: Int) {
        if (state == Player.STATE_ENDED) {
            // Runs only for STATE_ENDED, and clears the flag on the fragment as well as swapping
            // the buttons; other states change nothing.
            fragment.playWhenReady = false
            pauseButton?.setVisible(false)
            playButton?.setVisible(true)
        }
    }
}

/** Shows play while the video does not play. */
class PlaybackEventListener(
    private val fragment: PreTestVideoRepresentationFragment,
    private val playButton: AppCompatImageButton?
) : (Boolean) -> Unit {
    override fun invoke(isPlaying: Boolean) {
        playButton?.setVisible(!isPlaying)
        // The pause button is looked up in the fragment's view by exo_pause on each call; once the
        // view is gone, only play is updated.
        fragment.view?.findViewById<View>(R.id.exo_pause)?.setVisible(isPlaying)
    }
}

/** Back on the pre-test video leaves the test. */
class TimerObserver(private val fragment: PreTestVideoRepresentationFragment) : OnBackPressedCallback(true) {
    /**
     * Enabled from construction, so it takes back presses as soon as it is registered.
     */
    override fun handleOnBackPressed() = fragment.exitTest()
}
