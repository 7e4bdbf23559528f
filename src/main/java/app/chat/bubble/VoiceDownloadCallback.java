/*
 * Receives the audio player's prepare result for a consumer voice row. On success it sizes the
 * row's progress bar to the clip and stores an animator for it; on failure it puts the row back
 * into its download state.
 */
package app.chat.bubble;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import player.AudioPlayer;

/** The prepared voice file of a row: its length drives the progress bar; a file that cannot play is fetched again. */
public final class VoiceDownloadCallback implements AudioPlayer.PrepareCallback {
    private final ConsumerVoiceViewHolder holder;

    public VoiceDownloadCallback(ConsumerVoiceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPrepared(int durationMillis) {
        holder.progressBar.setMax(durationMillis);
        // Counts 0 to durationMillis over durationMillis ms on a linear curve, so each value
        // equals the elapsed milliseconds; the animator is only stored here, not started.
        ValueAnimator animator = ValueAnimator.ofInt(0, durationMillis);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(update -> holder.progressBar.setProgress((Integer) update.getAnimatedValue()));
        holder.progressAnimator = animator;
    }

    @Override
    public void onFailed() {
        holder.playbackControls.onNeedDownload();
    }
}
