/*
 * Starts a voice message's download when its icon is tapped. It asks the messaging engine for the
 * file by row id and URL, then tells the row's playback controls that the download began.
 */
package app.chat.bubble;

import android.text.TextUtils;
import android.view.View;

import messaging.MessagingEngine;

/** The download icon of a voice row: downloads the file; the row can play it when it is here. */
public final class DownloadClickListener implements View.OnClickListener {
    private final ConsumerVoiceViewHolder holder;
    private final long rowId;
    private final String url;

    public DownloadClickListener(ConsumerVoiceViewHolder holder, String fileName, long fileSize, long rowId, String url) {
        this.holder = holder;
        this.rowId = rowId;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // With no URL there is nothing to fetch, so the tap does nothing and the controls stay as
        // they are.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MessagingEngine.getInstance().download(rowId, url);
        holder.playbackControls.onDownloadStarted();
    }
}
