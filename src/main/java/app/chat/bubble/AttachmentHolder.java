/*
 * Base class for chat rows with a file attachment. bind reads the file name, local path, remote
 * URL and row id from the bundle. It then tells the subclass, through one of three hooks, which
 * state the row is in. A tap on the status image calls onDownloadStarted only while the file is
 * not local and has a remote URL. startDownload asks the messaging engine for the file, using the
 * id and URL from the last bind.
 */
package app.chat.bubble;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bellalovesme.health.qvue.android.R;

import messaging.MessagingEngine;
import models.ChatModels;

/**
 * The attachment of a file row: reads it from the bind bundle and tells the row whether it is here (the
 * thumbnail overlay hides) or must be downloaded (a tap on the overlay starts the download).
 */
public abstract class AttachmentHolder {
    public final ImageView backgroundView;
    public String fileName;
    public String localPath;
    public String remoteUrl;
    public long attachmentId;

    public AttachmentHolder(View itemView, ChatModels.ConsumerType consumerType) {
        backgroundView = itemView.findViewById(R.id.lpui_message_status_image);
        backgroundView.setOnClickListener(view -> {
            // The fields are checked as they are at tap time, so after a rebind the tap follows
            // the new attachment.
            if (TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(remoteUrl)) {
                onDownloadStarted();
            }
        });
    }

    public abstract void onDownloadStarted();

    public abstract void onDownloadRequired();

    public abstract void onThumbnailHidden();

    public void bind(Bundle data) {
        fileName = data.getString("EXTRA_FILE_NAME");
        localPath = data.getString("EXTRA_LOCAL_URL");
        remoteUrl = data.getString("EXTRA_REMOTE_URL");
        // -1 when the bundle has no row id.
        attachmentId = data.getLong("EXTRA_FILE_ROW_ID", -1);
        // A local path wins over a remote URL; when there is neither, no hook runs.
        if (!TextUtils.isEmpty(localPath)) {
            onThumbnailHidden();
        } else if (!TextUtils.isEmpty(remoteUrl)) {
            onDownloadRequired();
        }
    }

    /** Downloads the attachment; the row shows it when it is here. */
    public void startDownload() {
        MessagingEngine.getInstance().download(attachmentId, remoteUrl);
    }

    public void clearThumbnail() {
        backgroundView.setImageDrawable(null);
    }
}
