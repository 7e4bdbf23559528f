/*
 * Base of the playback controls of a voice message row. Subclasses draw the stopped,
 * needs-download and downloading looks, while this class dims or restores the status icon. On
 * restore it picks the state from the saved bundle: a non-empty EXTRA_LOCAL_URL means a playable
 * file, anything else asks for a download.
 */
package app.chat.bubble;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bellalovesme.health.qvue.android.R;

import models.ChatModels;

/** The play or download state of a voice row: playable when the file is here, else to be downloaded. */
public abstract class VoiceControlsBase {
    public final ImageView iconView;

    public VoiceControlsBase(View itemView, ChatModels.ConsumerType consumerType) {
        iconView = itemView.findViewById(R.id.lpui_message_status_image);
    }

    public abstract void onStopped();

    public abstract void onNeedDownload();

    public abstract void onDownloadStarted();

    /** Leaves the downloading look. */
    public void resetState() {
        iconView.setEnabled(true);
        iconView.setAlpha(1f);
    }

    /** A download runs: the icon is dimmed and takes no taps. */
    public void showDownloadState() {
        iconView.setEnabled(false);
        iconView.setAlpha(0.5f);
    }

    /**
     * TextUtils.isEmpty treats a missing key (null) and an empty path alike, so both lead to
     * onNeedDownload; data itself must not be null.
     */
    public void restore(Bundle data) {
        if (!TextUtils.isEmpty(data.getString("EXTRA_LOCAL_URL"))) {
            onStopped();
        } else {
            onNeedDownload();
        }
    }
}
