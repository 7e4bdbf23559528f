/*
 * Shows a consumer's file or photo attachment in a chat bubble. bind first passes the arguments to
 * an AttachmentHolder and then picks an image source. When a local path and a file name are both
 * set, updateFileThumbnail sets hasThumbnail and placeholderResId, and messageImage shows either a
 * fixed document thumbnail or the local file loaded through Picasso. Otherwise a remote URL goes
 * to loadImageFromUri, which makes the same thumbnail check. The anonymous AttachmentHolder
 * subclass drives the background view through the download states, and recycle clears the image
 * and the thumbnail flag before the row is reused.
 */
package app.chat.bubble;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalovesme.health.qvue.android.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import errors.ErrorCode;
import filetypes.FileTypeChecker;
import files.FileType;
import logging.Logger;
import messaging.MessagingClient;
import messaging.MessagingEngine;
import models.ChatModels;
import data.ChatMessage;

import java.io.File;

public class ConsumerFileViewHolder extends ConsumerMessageViewHolder 
{
    public RelativeLayout viewHolderLayout;
    public ImageView messageImage;
    public ImageView statusImage;

    public ChatModels.ConsumerType consumerType;

    public AttachmentHolder attachmentHolder;

    /**
     * True only after updateFileThumbnail has matched a supported document type, and reset by
     * recycle. Both image paths show placeholderResId only when this is true and the id is
     * non-zero.
     */
    public boolean hasThumbnail;
    /**
     * Drawable id chosen by updateFileThumbnail. It is not cleared when the type is unsupported or
     * the row is recycled, but a stale value is ignored because hasThumbnail is false then.
     */
    public int placeholderResId;

    public ConsumerFileViewHolder(final View itemView, ChatModels.ConsumerType consumerType) 
    {
        super(itemView, consumerType);

        messageImage = (ImageView) itemView.findViewById(R.id.lpui_message_image);
        statusImage = (ImageView) itemView.findViewById(R.id.lpui_message_status_image);
        viewHolderLayout = (RelativeLayout) itemView.findViewById((R.id.lpui_consumer_view_holder));

        this.consumerType = consumerType;

        // The callbacks below only change the background view over the image. Each one runs when
        // AttachmentHolder reports a download state.
        attachmentHolder = new AttachmentHolder(itemView, consumerType)
        {
            @Override
            public void onDownloadStarted()
            {
                // Makes the background visible before the download starts, so the user sees it
                // while the file is fetched.
                attachmentHolder.backgroundView.setVisibility(View.VISIBLE);
                attachmentHolder.startDownload();
            }

            @Override
            public void onDownloadRequired()
            {
                // Clears any thumbnail from a previous state and shows the download icon, so the
                // user can see the file must be fetched first.
                attachmentHolder.clearThumbnail();
                attachmentHolder.backgroundView.setVisibility(View.VISIBLE);
                attachmentHolder.backgroundView.setImageResource(R.drawable.lpmessaging_ui_image_download);
            }

            @Override
            public void onThumbnailHidden()
            {
                // INVISIBLE hides the background but keeps its layout space, so the bubble does
                // not change size.
                attachmentHolder.clearThumbnail();
                attachmentHolder.backgroundView.setVisibility(View.INVISIBLE);
            }
        };
    }

    @Override
    public void bind(Bundle arguments, final ChatMessage message)
    {
        super.bind(arguments, message);

        // Must run before the checks below, because localPath, fileName and remoteUrl are read
        // from the holder after it has bound the arguments.
        attachmentHolder.bind(arguments);
        Logger.instance.debug("AmsConsumerFileViewHolder", "File type: " + this.attachmentHolder.fileName);

        // A local copy needs both a path and a name, because the name decides the thumbnail. If
        // either is empty, the code falls back to the remote URL. If both are empty, the image is
        // left as it is.
        if (!TextUtils.isEmpty(this.attachmentHolder.localPath) && !TextUtils.isEmpty(this.attachmentHolder.fileName))
        {
            updateFileThumbnail(this.attachmentHolder.fileName);
            // The path is parsed as a URI and its path part is given to File below, so a file URI
            // and a bare path both give a file path.
            Uri uri = Uri.parse(this.attachmentHolder.localPath);
            // A supported document shows its fixed thumbnail. For example, a PDF shows
            // lp_pdf_thumbnail and its content is never decoded.
            if (hasThumbnail && placeholderResId != 0)
            {
                messageImage.setImageResource(placeholderResId);
            }
            else
            {
                Logger.instance.debug("AmsConsumerFileViewHolder", "At setMessageImageNoPlaceholder: " + hasThumbnail + " "
                        + placeholderResId);
                Picasso picasso = Picasso.get();
                RequestCreator requestCreator = picasso.load(new File(uri.getPath()));
                requestCreator.error(R.drawable.lp_messaging_ui_icon_image_broken);
                // A local file loads quickly, so no placeholder or fade is used. fit() scales the
                // image to the measured size of messageImage.
                requestCreator.noPlaceholder();
                requestCreator.fit();
                requestCreator.noFade();
                requestCreator.into(messageImage, null);
           }
        }
        else if (!TextUtils.isEmpty(this.attachmentHolder.remoteUrl))
        {
            loadImageFromUri(Uri.parse(this.attachmentHolder.remoteUrl));
        }
    }

    @Override
    public int resend(ChatMessage message, ChatModels.ConsumerType consumerType)
    {
        // Resending is handed to the messaging engine with the message, conversation and
        // attachment ids. Its int result is returned unchanged.
        return ((MessagingEngine)MessagingClient.instance().engine).resolve(
            message.messageId, message.conversationId, this.attachmentHolder.attachmentId, consumerType);
    }

    public final void loadImageFromUri(Uri uri)
    {
        try
        {
            // The placeholder is built from the status image's context so that it follows the
            // current theme.
            VectorDrawableCompat placeholderDrawable = VectorDrawableCompat.create(statusImage.getContext().getResources(), R.drawable.lpmessaging_ui_image_light_large,
                statusImage.getContext().getTheme());

            // Same rule as in bind: a supported document shows its fixed thumbnail instead of
            // loading the remote file.
            if (hasThumbnail && placeholderResId != 0)
            {
                messageImage.setImageResource(placeholderResId);
            }
            else
            {
                Picasso picasso = Picasso.get();
                RequestCreator requestCreator = picasso.load(uri);
                requestCreator.error(R.drawable.lp_messaging_ui_icon_image_broken);
                requestCreator.placeholder(placeholderDrawable);
                requestCreator.fit();
                requestCreator.noFade();
                requestCreator.into(messageImage, null);
            }
        }
        catch (Exception e)
        {
            Logger.instance.error("AmsConsumerFileViewHolder", ErrorCode.ERR_00000112, "Failed to set message image: ", e);
        }
    }

    /**
     * Clears the image and its thumbnail choice so a reused row does not show the previous attachment.
     */
    @Override
    public void recycle()
    {
        messageImage.setImageDrawable(null);
        hasThumbnail = false;
    }

    @Override
    public void updateContentDescription()
    {
        // Without a context no accessibility text is set.
        Context context = getViewContext();
        if (context != null)
        {
            String youString = context.getResources().getString(R.string.lp_accessibility_you);
            String consumerFileTypeString;
            // Only CONSUMER_DOCUMENT is announced as a file. Every other consumer type is
            // announced as a photo.
            if (consumerType == ChatModels.ConsumerType.CONSUMER_DOCUMENT)
            {
               consumerFileTypeString = context.getResources().getString(R.string.lp_accessibility_file);
            }
            else
            {
               consumerFileTypeString = context.getResources().getString(R.string.lp_accessibility_photo);
            }

            setAccessibilityText(youString + ", " +
                                 consumerFileTypeString + ": " +
                                 this.messageText.getText().toString() + ", " +
                                 this.timestamp + " " +
                                 this.stateText.getText().toString());

            messageImage.setContentDescription(consumerFileTypeString);
        }
    }

    @Override
    public void setMessageText(String text, boolean formatText)
    {
        super.setMessageText(text, formatText);

        // The caption is hidden when it is empty, so the bubble shows only the image and no blank
        // line.
        if (TextUtils.isEmpty(text))
        {
            messageText.setVisibility(View.GONE);
        }
        else
        {
            messageText.setVisibility(View.VISIBLE);
        }
    }

    public final void updateFileThumbnail(String fileName)
    {
        // The name is lowercased before the lookup, so "Report.PDF" and "report.pdf" give the same
        // type.
        FileType fileType = FileType.getFileTypeFromExtension(fileName.toLowerCase());
        if (FileTypeChecker.isSupported(fileType))
        {
            hasThumbnail = true;
            switch (fileType)
            {
                case PDF:
                   placeholderResId = R.drawable.lp_pdf_thumbnail;
                   break;
                case DOCX:
                   placeholderResId = R.drawable.lp_docx_thumbnail;
                   break;
                case XLSX:
                   placeholderResId = R.drawable.lp_xlsx_thumbnail;
                   break;
                case PPTX:
                   placeholderResId = R.drawable.lp_pptx_thumbnail;
                   break;
                // A supported type other than the four listed still sets hasThumbnail and shows
                // the broken-image icon as its thumbnail.
                default:
                   placeholderResId = R.drawable.lp_messaging_ui_icon_image_broken;
                   break;
            }
        }
        else
        {
            hasThumbnail = false;
        }
    }
}
