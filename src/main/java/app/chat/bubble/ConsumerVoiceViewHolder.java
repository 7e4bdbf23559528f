/*
 * Turns the consumer bubble into a voice-message bubble that plays audio through the audio player
 * held by the messaging engine. The constructor finds the playback views and builds an anonymous
 * VoiceControlsBase whose callbacks switch between the play/pause button and a download icon. bind
 * restores those controls from the bundle, reads the file row id, and for a non-empty local path
 * prepares the audio and attaches the play/pause click. Stopping or recycling removes this holder
 * from the player's listeners and clears the progress bar, and resend passes the file row id.
 */
package app.chat.bubble;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.bellalovesme.health.qvue.android.R;
import com.evdedex.infra.ui.view.ui.CustomTextView;

import app.ContextProvider;
import audio.PlaybackCallback;
import data.ChatMessage;
import listeners.LogoutConfirmListener;
import logging.Logger;
import messaging.MessagingClient;
import messaging.MessagingEngine;
import models.ChatModels.ConsumerType;
import player.AudioPlayer;

public class ConsumerVoiceViewHolder extends ConsumerMessageViewHolder implements PlaybackCallback {

    public AudioPlayer audioPlayer;
    public ImageView playPauseButton;
    public CustomTextView durationText;
    public ProgressBar progressBar;
    public ImageView statusImage;
    /**
     * -1 until bind finds EXTRA_FILE_ROW_ID; resend and the download click forward it.
     */
    public long fileRowId = -1;
    /**
     * downloadUrl, fileName and fileSize are read by onNeedDownload when it attaches the download
     * click; this class gives them no values beyond their defaults.
     */
    public String downloadUrl;
    public String audioUrl;
    public ValueAnimator progressAnimator;
    public String fileName;
    public long fileSize = -1;
    /**
     * recycle uses this flag to decide whether to cancel progress and leave the player's
     * listeners.
     */
    public boolean isPlaying = false;
    public VoiceControlsBase playbackControls;

    public ConsumerVoiceViewHolder(View itemView, ConsumerType senderType, String audioUrl) {
        super(itemView, senderType);

        playPauseButton = itemView.findViewById(R.id.lpui_voice_play_pause_button);
        progressBar = itemView.findViewById(R.id.lpui_voice_play_progress_bar);
        durationText = itemView.findViewById(R.id.lpui_voice_duration_text_view);
        statusImage = itemView.findViewById(R.id.lpui_message_status_image);
        this.audioUrl = audioUrl;
        // Taken from the client singleton's engine, so this player is shared rather than owned by
        // the holder.
        audioPlayer = ((MessagingEngine)MessagingClient.getInstance().engine).audioPlayer;
        // iconView belongs to VoiceControlsBase. The stopped state shows the play button, while
        // the need-download and download-started states hide it and show the icon instead.
        playbackControls = new VoiceControlsBase(itemView, senderType) {
            @Override
            public void onStopped() {
                resetState();
                iconView.setVisibility(View.INVISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNeedDownload() {
                resetState();
                iconView.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.INVISIBLE);
                iconView.setImageResource(R.drawable.lpmessaging_ui_voice_download);
                // Uses the holder's file fields as they are when the callback runs, not as they
                // were at construction.
                bindDownloadClick(fileName, fileSize, fileRowId, downloadUrl);
            }

            @Override
            public void onDownloadStarted() {
                iconView.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.INVISIBLE);
                showDownloadState();
            }
        };
    }

    @Override
    public void bind(Bundle data, ChatMessage message) {
        super.bind(data, message);

        playbackControls.restore(data);

        // Keeps the earlier row id when the bundle lacks the key.
        fileRowId = data.getLong("EXTRA_FILE_ROW_ID", fileRowId);
        String localUrl = data.getString("EXTRA_LOCAL_URL", null);
        // Only a non-empty local path is prepared and gets a play/pause click; otherwise the
        // button keeps any listener it already had.
        if (!TextUtils.isEmpty(localUrl)) {
            AudioPlayer.prepare(localUrl, new VoiceDownloadCallback(this));
            playPauseButton.setOnClickListener(new LogoutConfirmListener(this, localUrl));
        }

        updateContentDescription();
    }

    @Override
    public void recycle() {
        Logger.INSTANCE.logInfo("AmsConsumerVoiceViewHolder", "recycle: recycling AmsConsumerVoiceViewHolder", null);

        // Cancelling and unregistering happen only while isPlaying is true; the flag is cleared
        // either way.
        if (isPlaying) {
            progressAnimator.cancel();
            progressBar.setProgress(0);
            audioPlayer.playbackListeners.remove(this);
        }
        isPlaying = false;
    }

    @Override
    public int resend(ChatMessage message, ConsumerType senderType) {
        Logger.INSTANCE.logDebug("AmsConsumerVoiceViewHolder", "resend: resending message: " + Logger.INSTANCE.describe(message.id));
        // Same as the base resend, but passes fileRowId where the base passes -1.
        return ((MessagingEngine)MessagingClient.getInstance().engine).sendMessage(message.conversationId, message.messageId, fileRowId, senderType);
    }

    /**
     * Swaps the button icon and its accessibility label. Switching off also cancels the progress
     * animation and resets the bar to 0.
     */
    public final void setPlaying(boolean play) {
        isPlaying = play;
        Drawable drawable;
        if(isPlaying) {
            drawable = ContextCompat.getDrawable(itemView.getContext(),
                    R.drawable.lp_messaging_ui_ic_voice_pause);
            playPauseButton.setContentDescription(ContextProvider.getContext().getString(R.string.lp_accessibility_audio_pause_button));
        } else {
            drawable = ContextCompat.getDrawable(itemView.getContext(),
                    R.drawable.lp_messaging_ui_ic_voice_play);

            playPauseButton.setContentDescription(ContextProvider.getContext().getString(R.string.lp_accessibility_audio_play_button));

            progressAnimator.cancel();
            progressBar.setProgress(0);
        }
        playPauseButton.setImageDrawable(drawable);
    }

    @Override
    public void stopPlaying() {
        Logger.INSTANCE.logInfo("AmsConsumerVoiceViewHolder", "stopPlaying: stop playing audio file", null);

        // The holder leaves the player's listeners first, then the player stops and the button
        // returns to its play state.
        audioPlayer.playbackListeners.remove(this);
        audioPlayer.stop();

        setPlaying(false);
    }

    @Override
    public void updateContentDescription() {
        Context context = getContext();
        if (context != null) {
            String you = context.getResources().getString(R.string.lp_accessibility_you);
            String messageType = context.getResources().getString(R.string.lp_accessibility_voice);

            // Unlike the text bubble, no message text or state is included: only the you label,
            // the voice label and the timestamp.
            String contentDescription = you + ", " + messageType + ": " + timestamp;

            setAccessibilityText(contentDescription);
        }
    }

    /**
     * Taps on statusImage, not the play button, start the download with the given file details.
     */
    public final void bindDownloadClick(String fileName, long fileSize, long rowId, String remoteUrl){
        statusImage.setOnClickListener(new DownloadClickListener(this, fileName, fileSize, rowId, remoteUrl));
    }
}
