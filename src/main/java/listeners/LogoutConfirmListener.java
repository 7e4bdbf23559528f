/*
 * A voice row's play button toggles: while the holder is playing it stops, otherwise it starts the
 * file at the given local path.
 */
package listeners;

import android.view.View;

import java.io.IOException;

import app.chat.bubble.ConsumerVoiceViewHolder;
import logging.Logger;

/** The play/pause button of a voice row: stops its playback, or plays its file. */
public final class LogoutConfirmListener implements View.OnClickListener {
    private final ConsumerVoiceViewHolder holder;
    private final String localUrl;

    public LogoutConfirmListener(ConsumerVoiceViewHolder holder, String localUrl) {
        this.holder = holder;
        this.localUrl = localUrl;
    }

    @Override
    public void onClick(View view) {
        if (holder.isPlaying) {
            holder.stopPlaying();
            return;
        }
        try {
            holder.audioPlayer.play(localUrl);
        } catch (IOException | RuntimeException e) {
            Logger.INSTANCE.error("AmsConsumerVoiceViewHolder", "Could not play " + localUrl, e);
            return;
        }
        // The row registers for playback events only after play succeeds.
        holder.audioPlayer.playbackListeners.add(holder);
        holder.setPlaying(true);
        holder.progressAnimator.start();
    }
}
