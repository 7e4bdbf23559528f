/*
 * Forwards the player's playback-state and is-playing changes to two optional lambdas, which Java
 * callers set as plain fields. While a lambda is unset, its events are dropped.
 */
package xk

import com.google.android.exoplayer2.Player

/** A player listener that hands playback-state and is-playing changes to two pluggable callbacks. */
class PlayerEventListener : Player.Listener {
    @JvmField
    var playbackStateListener: ((Int) -> Unit)? = null

    @JvmField
    var playbackEventListener: ((Boolean) -> Unit)? = null

    override fun onPlaybackStateChanged(state: Int) {
        playbackStateListener?.invoke(state)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        playbackEventListener?.invoke(isPlaying)
    }
}
