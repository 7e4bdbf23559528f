/*
 * Shows a consumer message that contains a link, with a preview card holding the title,
 * description, site name and image. setMessageText first looks the text up in PreviewCache. On a
 * miss it tries to parse the text as preview JSON, and if parsing fails it starts a PreviewFetcher
 * whose PreviewResultListener fills the card and caches the result, or falls back to plain text.
 * Preview images are loaded by PreviewRunnable, which is posted to the image view. recycle cancels
 * any pending listener and restores the card layout, so a reused row neither keeps nor receives
 * another message's preview.
 */
package app.chat.bubble;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;

import linkpreview.LinkPreview;
import linkpreview.LinkPreviewListener;
import linkpreview.PreviewFetcher;
import errors.ErrorCode;
import logging.Logger;
import models.ChatModels;
import gestures.MessageLongClickListener;
import actions.ClickActionHandler;
import wg.ViewStyler;
import previewcache.PreviewCache;
import config.ConfigReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerUrlViewHolder extends ConsumerMessageViewHolder
{
    public LinearLayout imageContainer;
    public ImageView previewImage;
    public ProgressBar progressBar;
    public TextView descriptionView;
    public TextView titleView;
    public TextView siteNameView;
    public String previewImageUrl;
    public String originalUrl;
    /**
     * Text shown in the bubble after a preview is resolved. parsePreviewJson sets it from
     * original_message, and the listener sets it to the preview's original URL.
     */
    public String originalMessage; // will be used to store the message text
    /**
     * Read from configuration in the constructor. When false, setMessageText hides the card and
     * draws the text as a plain bubble.
     */
    public boolean previewEnabled = true;
    /**
     * recycle casts this field to PreviewResultListener, so anything stored in it must be of that
     * type. setMessageText replaces it with each new fetch.
     */
    public LinkPreviewListener previewCallback = new PreviewResultListener(null);

    /**
     * The value 0 matches the kind that PreviewRunnable treats as "hide the preview".
     */
    public static final int DEFAULT_INDEX = 0;

    public ConsumerUrlViewHolder(View itemView, ChatModels.ConsumerType consumerType, ClickActionHandler actionHandler)
    {
        super(itemView, consumerType);
        previewImage = (ImageView) itemView.findViewById(R.id.lpui_message_image);
        progressBar = (ProgressBar) itemView.findViewById(R.id.lpui_message_progress_bar_general);
        descriptionView = (TextView) itemView.findViewById(R.id.lpui_message_description);
        titleView = (TextView) itemView.findViewById(R.id.lpui_title_message);
        siteNameView = (TextView) itemView.findViewById(R.id.lpui_message_site_name);
        imageContainer = (LinearLayout) itemView.findViewById(R.id.lpui_image_message_view);

        // The spinner starts visible and stays until a preview is parsed, loaded from the cache,
        // fetched or given up.
        progressBar.setVisibility(View.VISIBLE);
        this.actionHandler = actionHandler;
        imageContainer.setOnClickListener(new PreviewClickListener(this, DEFAULT_INDEX));
        imageContainer.setOnLongClickListener(new MessageLongClickListener(this));
        messageText.setOnClickListener(new PreviewClickListener(this, 1));

        previewEnabled = ConfigReader.getBoolean(R.bool.link_preview_enable_feature);
    }

    @Override
    public void applyStyle()
    {
        ViewStyler.setTextColor(descriptionView, R.color.consumer_bubble_link_preview_description_text_color);
        ViewStyler.setLinkColor(messageText, R.color.consumer_bubble_message_link_text_color);
        ViewStyler.setTextColor(titleView, R.color.consumer_bubble_link_preview_title_text_color);
        ViewStyler.setStroke(imageContainer, R.color.consumer_bubble_link_preview_background_stroke_color, R.dimen.consumer_bubble_link_preview_background_stroke_width);
        ViewStyler.setBackgroundColor(imageContainer, R.color.consumer_bubble_link_preview_background_color);
    }

    @Override
    public void recycle()
    {
        if (previewCallback != null)
        {
            ((PreviewResultListener) previewCallback).cancelled = true;
        }
        previewImage.setImageDrawable(null);
        previewImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // A tap on the next message opens its own text until its preview gives a URL.
        originalUrl = null;

        // This undoes the changes made by showPlainText and by disabled previews: full-width text
        // and the URL bubble background.
        messageText.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        messageText.setBackground(
            imageContainer.getResources().getDrawable(
                R.drawable.lpmessaging_ui_consumer_url_bubble_button_background, null)
        );

        imageContainer.setVisibility(View.VISIBLE);

        titleView.setText("");
        descriptionView.setText("");
        siteNameView.setText("");
    }

    @Override
    public void setMessageText(String messageText, boolean formatText)
    {
        // The base text is always set with formatting on, whatever formatText says.
        // parsePreviewJson later replaces it with the original message.
        super.setMessageText(messageText, true);
        if (!previewEnabled)
        {
            if (!previewEnabled)
            {
                imageContainer.setVisibility(View.GONE);

                // When previews are off, the text is wrapped to its content and given the plain
                // bubble background, as showPlainText does.
                this.messageText.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                this.messageText.getMinHeight())
                );

                this.messageText.setBackground(
                    imageContainer.getResources().getDrawable(
                        R.drawable.lpmessaging_ui_consumer_bubble_background, null)
                );
            }
        }
        final String messageJson = messageText;

        // If the link preview was already fetched,
        // just use the value from the cache
        LinkPreview cachedPreview = PreviewCache.instance().get(messageJson);
        if (cachedPreview != null)
        {
            // The title is set from a cached preview even when previews are disabled. The rest of
            // the card is filled only when they are enabled.
            titleView.setText(Html.fromHtml(cachedPreview.title));
            if (previewEnabled)
            {
                descriptionView.setText(Html.fromHtml(cachedPreview.description));
                siteNameView.setText(Html.fromHtml(cachedPreview.siteName));
                imageContainer.setVisibility(View.VISIBLE);

                if (progressBar != null)
                {
                    progressBar.setVisibility(View.GONE);
                }

                originalUrl = cachedPreview.originalUrl;
                previewImageUrl = cachedPreview.imageUrl;

                // With no image URL the image is hidden directly. Otherwise loading is handed to
                // PreviewRunnable.
                if (!previewImageUrl.isEmpty())
                {
                    loadPreviewImage();
                }
                else
                {
                    hidePreview();
                }
            }
        }
        else
        {
            // Empty text hides the text view and starts no fetch.
            if (!TextUtils.isEmpty(messageJson))
            {
                try
                {
                    // Any Throwable, not only a JSON error, sends the message to the network fetch
                    // below.
                    parsePreviewJson(messageJson);
                }
                catch (Throwable e)
                {
                    // If not possible to parse the messageJson, fetch the link preview
                    PreviewResultListener callback = new PreviewResultListener(null);
                    // Saving a reference to the original json string to be able to fallback to plain text if
                    // the PreviewResultListener fails to get a preview.
                    callback.pendingMessage = messageJson;
                    previewCallback = callback;
                    PreviewFetcher fetcher = new PreviewFetcher();
                    fetcher.fetch(callback, messageJson);
                }
                this.messageText.setVisibility(View.VISIBLE);
            }
            else
            {
                this.messageText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows everything as plain text
     */
    public static void showPlainText(ConsumerUrlViewHolder viewHolder, String text)
    {
        // Uses the base setMessageText through superSetMessageText, because calling this class's
        // override again would rerun the cache lookup and the preview parsing.
        viewHolder.superSetMessageText(text, true);
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.imageContainer.setVisibility(View.GONE);

        // The height is fixed at the view's current height rather than wrapped.
        viewHolder.messageText.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                viewHolder.messageText.getHeight())
        );

        viewHolder.messageText.setBackground(
            viewHolder.imageContainer.getResources().getDrawable(
                R.drawable.lpmessaging_ui_consumer_bubble_background, null)
        );
    }

    /**
     * @param messageJson message in JSON format
     * @throws JSONException if the message cannot be parsed
     */
    public final void parsePreviewJson(String messageJson) throws JSONException
    {
        // The expected shape is {"message_with_url": {title, description, image_url,
        // original_message, original_url_to_parse, site_name_url_to_parse}}. A missing key throws
        // before any view is changed, but fields set earlier, such as previewImageUrl, keep their
        // new values.
        JSONObject wrapper = new JSONObject(messageJson);
        JSONObject message = wrapper.getJSONObject("message_with_url");
        String title = message.getString("title");
        String description = message.getString("description");
        previewImageUrl = message.getString("image_url");
        originalMessage = message.getString("original_message");
        originalUrl = message.getString("original_url_to_parse");
        String siteName = message.getString("site_name_url_to_parse");

        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }

        if (!previewImageUrl.isEmpty())
        {
            // Load image when it is available
            loadPreviewImage();
        }
        else
        {
            // Remove preview image if there is no image
            hidePreview();
        }

        descriptionView.setText(Html.fromHtml(description));
        titleView.setText(Html.fromHtml(title));
        siteNameView.setText(Html.fromHtml(siteName));

        // call superclass method again, now with the original message
        super.setMessageText(originalMessage, true);
    }

    @Override
    public void updateContentDescription()
    {
        Context context = getViewContext();
        if (context != null)
        {
            // Get the name of the messages owner
            String name = context.getResources().getString(R.string.lp_accessibility_you);

            String hasBeenReceivedString = context.getResources().getString(R.string.lp_accessibility_received);
            String linkString = context.getResources().getString(R.string.lp_accessibility_link);

            // The text has the form "<you>: <link text>, <link>, <received> <timestamp>, <state>".
            setAccessibilityText(
                new StringBuilder(name).append(": ")
                .append(getLinkText())
                .append(", ")
                .append(linkString)
                .append(", ")
                .append(hasBeenReceivedString)
                .append(" ")
                .append(this.timestamp)
                .append(", ")
                .append(this.stateText.getText().toString()).toString());


            messageText.setContentDescription(getLinkText() + ", " + linkString + ", " + hasBeenReceivedString + " " + this.timestamp);
        }
    }

    public final void loadPreviewImage()
    {
        // A no-argument Handler binds to the Looper of the calling thread, so the hide runnable
        // runs on that thread's queue.
        Handler handler = new Handler();
        if (previewImageUrl.isEmpty())
        {
            handler.post(new PreviewRunnable(this, DEFAULT_INDEX));
        }
        else
        {
            // Posting to the image view queues the load on the UI thread. Both branches pass the
            // PreviewRunnable kind that matches the state of previewImageUrl.
            previewImage.post(new PreviewRunnable(this, 1));
        }
    }

    public final void hidePreview()
    {
        previewImage.setVisibility(View.GONE);
        previewImage.setImageDrawable(null);

        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void openLink()
    {
        // An interactive handler gets the message and this holder, and its result goes to
        // applyAction. Otherwise the link is opened directly.
        if (actionHandler.isInteractive())
        {
            applyAction(actionHandler.handle((int) messageId, this, null));
        }
        else
        {
            // Falls back to the visible text when no original URL is known, for example after
            // recycle or before a preview arrives.
            String linkText = TextUtils.isEmpty(originalUrl) ? messageText.getText().toString() : originalUrl;
            actionHandler.browser.openUrl(linkText, false, source);
        }
    }

    public class PreviewResultListener implements LinkPreviewListener
    {
        public boolean cancelled = false;
        /**
         * Will store the json string to show as a plain text if necessary
         */
        public String pendingMessage;

        /**
         * The callback argument is not stored, so it has no effect.
         */
        public PreviewResultListener(PreviewImageCallback callback)
        {
        }

        @Override
        public void onLoadStarted()
        {
        }

        @Override
        public void onPreviewLoaded(LinkPreview linkPreview, boolean fromHistory)
        {
            // Set by recycle once the row has moved on to another message.
            if (cancelled)
            {
                return;
            }
            boolean parsed = false;
            // A preview from history, or one with an empty original message, is never shown and
            // goes to the plain-text fallback.
            if (fromHistory || linkPreview.originalMessage.equals(""))
            {
                Logger.instance.warn("AmsConsumerURLViewHolder", ErrorCode.ERR_00000110, "Could not parse malformed JSON nor from history");
            }
            else
            {
                // Each of the four fields adds 1 when it is present and subtracts 1 when it is
                // empty, so the score is zero or more when at least two are present. For example,
                // a title and an image with no site name or description give 1 + 1 - 1 - 1 = 0,
                // and the card is shown.
                int found = 0;
                if (!linkPreview.siteName.isEmpty())
                {
                    found++;
                }
                else
                {
                    found--;
                }
                if (!linkPreview.description.isEmpty())
                {
                    found++;
                }
                else
                {
                    found--;
                }
                if (!linkPreview.title.isEmpty())
                {
                    found++;
                }
                else
                {
                    found--;
                }
                if (!linkPreview.imageUrl.isEmpty())
                {
                    found++;
                }
                else
                {
                    found--;
                }

                if (found >= 0)
                {
                    if (progressBar != null)
                    {
                        progressBar.setVisibility(View.GONE);
                    }

                    previewImageUrl = linkPreview.imageUrl;

                    titleView.setText(Html.fromHtml(linkPreview.title));
                    descriptionView.setText(Html.fromHtml(linkPreview.description));
                    siteNameView.setText(Html.fromHtml(linkPreview.siteName));
                    originalUrl = linkPreview.originalUrl;
                    // The original URL is also used as the cache key below, so a later message
                    // with exactly this text is served from PreviewCache.
                    originalMessage = originalUrl;

                    if (previewImageUrl.isEmpty())
                    {
                        hidePreview();
                    }
                    else
                    {
                        loadPreviewImage();
                    }

                    parsed = true;
                    PreviewCache.instance().put(originalMessage,linkPreview);
                }
                else
                {
                    Logger.instance.warn("AmsConsumerURLViewHolder", ErrorCode.ERR_00000111, "not null but insufficient to parse");
                }
            }

            if (!parsed)
            {
                // The fallback shows the raw text that started the fetch. For the initial field
                // listener this is null, because no pending message is set.
                showPlainText(ConsumerUrlViewHolder.this, pendingMessage);
            }
        }

        @Override
        public void onLoadFinished()
        {
        }
    }

    // Calls the base implementation, bypassing the link preview handling of this class
    private void superSetMessageText(String text, boolean formatText)
    {
        super.setMessageText(text, formatText);
    }
}
