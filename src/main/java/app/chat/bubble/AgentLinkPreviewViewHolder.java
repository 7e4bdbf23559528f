/*
 * Extends the agent bubble with a link preview card showing an image, title, description and site
 * name. bindMessage first looks in the shared preview cache by message text. On a miss it tries to
 * read the text as JSON with a "message_with_url" object, and if that throws it starts an
 * asynchronous PreviewFetcher. The PreviewLoadListener then checks the result and either fills the
 * card or falls back to a plain bubble. reset cancels the pending listener and restores the card
 * for reuse. siteUrl, which both bind paths set, decides what a tap opens.
 */
package app.chat.bubble;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;

import org.json.JSONException;
import org.json.JSONObject;

import linkpreview.LinkPreview;
import linkpreview.LinkPreviewListener;
import linkpreview.PreviewFetcher;
import errors.ErrorCode;
import logging.Logger;
import pf.MessageLongClickListener;
import uf.ClickActionHandler;
import wg.ViewStyler;
import previewcache.PreviewCache;
import config.ConfigReader;

public class AgentLinkPreviewViewHolder extends AgentBubbleViewHolder {

    public ImageView previewImage;

    public ProgressBar progressBar;

    public TextView descriptionView, titleView, siteNameView;

    public LinearLayout previewContainer;

    /**
     * siteUrl is what a tap opens; reset clears it, and the cache, JSON and fetch paths set it.
     * imageUrl decides whether the preview image is loaded or hidden.
     */
    public String siteUrl, imageUrl, originalUrl;

    /**
     * This holds the listener of the latest fetch, which reset marks as cancelled.
     */
    public LinkPreviewListener listener;

    /**
     * The default of true is replaced by the configured value in the constructor.
     */
    public boolean linkPreviewEnabled = true;

    /**
     * A new instance is made for each fetch. fallbackText is the message text shown as a plain
     * bubble when the preview is rejected. cancelled is set by reset so that a result arriving
     * after the holder was reused is ignored.
     */
    private class PreviewLoadListener implements LinkPreviewListener {

        private  String fallbackText;
        private boolean cancelled = false;

        @Override
        public void onLoadStarted() {
        }

        @Override
        public void onLoadFinished() {
        }

        @Override
        public void onPreviewLoaded(LinkPreview preview, boolean isHistory) {

            if (cancelled) {
                return;
            }

            Logger logger = Logger.instance;
            ErrorCode errorCode;
            String msg;

            // Each field scores +1 when present and -1 when empty. Two present and two empty sum
            // to 0 and are accepted, but one present sums to -2 and falls back to plain text.
            // History results and an empty originalMessage are always rejected.
            if (isHistory || preview.originalMessage.equals("")) {
                errorCode = ErrorCode.ERR_0000010E;
                msg = "Could not parse malformed JSON nor from history";
            } else if ((preview.siteName.isEmpty() ? -1 : 1) + (preview.description.isEmpty() ? -1 : 1)
                    + (preview.title.isEmpty() ? -1 : 1) + (preview.imageUrl.isEmpty() ? -1 : 1) < 0) {
                // At least two of the four preview fields must be present
                errorCode = ErrorCode.ERR_0000010F;
                msg = "not null but insufficient to parse";
            } else {
                // The preview was accepted, so the spinner is hidden and the card is filled, with
                // HTML in each field rendered as styled text.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                imageUrl = preview.imageUrl;
                titleView.setText(Html.fromHtml(preview.title));
                descriptionView.setText(Html.fromHtml(preview.description));
                siteNameView.setText(Html.fromHtml(preview.siteName));
                // Setting siteUrl here makes later taps open the preview's URL instead of the
                // message text.
                originalUrl = siteUrl = preview.originalUrl;

                if (imageUrl.isEmpty()) {
                    hideImage();
                } else {
                    loadImage();
                }
                // The cache is keyed by originalUrl, but bindMessage looks up by message text. So
                // a later bind hits this entry only when the two strings are equal.
                PreviewCache.instance().put(originalUrl, preview);

                // Returning here skips the error log and the fallback, which apply only to
                // rejected previews.
                return;
            }

            logger.error("AmsAgentURLViewHolder", errorCode, msg);
            // A rejected preview is logged and the message is rebound as a plain text bubble
            // without the card.
            showFallback(fallbackText);
        }
    }

    public AgentLinkPreviewViewHolder(View itemView, ClickActionHandler actionHandler) {
        super(itemView);
        // The constructor creates a listener up front so that reset always has one to cancel, even
        // before any fetch.
        listener = new PreviewLoadListener();

        progressBar = itemView.findViewById(R.id.lpui_message_progress_bar_general);
        descriptionView = itemView.findViewById(R.id.lpui_message_description);
        titleView = itemView.findViewById(R.id.lpui_title_message);
        previewContainer = itemView.findViewById(R.id.lpui_image_message_view);
        // The spinner stays visible until preview data arrives or the card is hidden.
        progressBar.setVisibility(View.VISIBLE);
        siteNameView = itemView.findViewById(R.id.lpui_message_site_name);
        messageActions = actionHandler;
        previewImage = itemView.findViewById(R.id.lpui_message_image);

        // Taps on both the card and the message text go to handleClick. The card also gets the
        // long-click handler that the base constructor attached only to the message text.
        previewContainer.setOnClickListener(view -> {
            handleClick();
        });
        previewContainer.setOnLongClickListener(new MessageLongClickListener(this));

        View.OnClickListener defaultListener = v -> handleClick();
        // This replaces the click listener set by AgentBubbleViewHolder's constructor.
        messageTextView.setOnClickListener(defaultListener);
        /** Checks if the Link-type is enabled, in the XML */
        linkPreviewEnabled = ConfigReader.getBoolean(R.bool.link_preview_enable_feature);
    }

    @Override
    public void bindMessage(String messText, boolean isText) {
        // true is always passed, whatever isText is, so the text is always bound with clickable
        // links.
        super.bindMessage(messText, true);
        /** Hides layout change when message is first loaded, when the  XML boolean is disabled on link-type */
        if (!linkPreviewEnabled) {
            if (!linkPreviewEnabled) {
                progressBar.setVisibility(View.GONE);
                previewContainer.setVisibility(View.GONE);
                messageTextView.setBackground(previewContainer
                        .getResources()
                        .getDrawable(R.drawable.lpinfra_ui_chat_bubble_start, null));
            }
        }

        // The cache is looked up with the raw message text as the key.
        LinkPreview preview = PreviewCache.instance().get(messText);
        if (preview != null) {
            // The title is set even when the feature is off. The other fields, the card and the
            // image are handled only when it is on.
            titleView.setText(Html.fromHtml(preview.title));

            if (linkPreviewEnabled) {
                descriptionView.setText(Html.fromHtml(preview.description));
                siteNameView.setText(Html.fromHtml(preview.siteName));

                previewContainer.setVisibility(View.VISIBLE);

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                siteUrl = preview.originalUrl;
                imageUrl = preview.imageUrl;

                if (!imageUrl.isEmpty()) {
                    loadImage();
                } else {
                    hideImage();
                }
            }
        } else if (!TextUtils.isEmpty(messText)) {
                try {
                    parseLinkJson(messText);
                } catch (Throwable e) {
                    PreviewFetcher fetcher = new PreviewFetcher();

                    // The new listener replaces the stored one and carries the message text for
                    // use in showFallback.
                    this.listener = new PreviewLoadListener();
                    ((PreviewLoadListener) this.listener).fallbackText = messText;

                    fetcher.fetch(this.listener, messText);
                }

            this.messageTextView.setVisibility(View.VISIBLE);
        } else {
            // Empty or null text, with no cached preview, hides the message view and starts no
            // fetch.
            this.messageTextView.setVisibility(View.GONE);
        }
    }

    /**
     * In selection mode a tap toggles the item through the action handler. Otherwise it opens
     * siteUrl, or the visible message text when siteUrl is empty, as it is right after reset.
     */
    public final void handleClick() {
        String urlToOpen;
        if (messageActions.isSelectionMode()) {
            handleClickResult(messageActions.onItemClick((int) messagePosition, this, null));
        } else if (TextUtils.isEmpty(siteUrl)){
            urlToOpen = this.messageTextView.getText().toString();
            messageActions.urlHandler.openUrl(urlToOpen, false, messageData);
        } else {
            urlToOpen = siteUrl;
            messageActions.urlHandler.openUrl(urlToOpen, false, messageData);
        }

    }

    /**
     * Expects
     * {"message_with_url":{"title","description","image_url","original_url_to_parse","site_name_url_to_parse"}}.
     * getString throws on any missing key, which sends bindMessage to the fetch path. Keys read
     * before the missing one have already updated imageUrl and siteUrl.
     */
    public final void parseLinkJson(String messText) throws JSONException {
        JSONObject obj = new JSONObject(messText).getJSONObject("message_with_url");
        String title = obj.getString("title");
        String content = obj.getString("description");
        imageUrl = obj.getString("image_url");
        siteUrl = obj.getString("original_url_to_parse");
        String siteName = obj.getString("site_name_url_to_parse");

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (!imageUrl.isEmpty()) {
            loadImage();
        } else {
            hideImage();
        }

        descriptionView.setText(Html.fromHtml(content));
        titleView.setText(Html.fromHtml(title));
        siteNameView.setText(Html.fromHtml(siteName));

        // The bubble text is replaced with the parsed URL, so the raw JSON is never shown.
        super.bindMessage(siteUrl, true);
    }

    /**
     * Unlike the parent, this description always includes the link word, and it also sets the
     * message view's own description.
     */
    @Override
    public void updateContentDescription() {
        Context context = this.getContext();
        if (context == null) {
            return;
        }

        String agent = context.getResources().getString(R.string.lp_accessibility_agent);
        String received = context.getResources().getString(R.string.lp_accessibility_received);
        String link = context.getResources().getString(R.string.lp_accessibility_link);
        StringBuilder bubbleMessage = new StringBuilder();
        bubbleMessage.append(agent).append(" ").append(TextUtils.isEmpty(agentName) ? "" : agentName).append(": ").append(this.getMessageText()).append(", ")
                .append(link).append(", ").append(received).append(" ").append(this.timestampText);
        setAccessibilityText(bubbleMessage.toString());

        messageTextView.setContentDescription(getMessageText() + ", " + link + ", " + received + " " + timestampText);
    }

    /**
     * The parent's bubble colors are not applied here. Only the preview text colors and the card's
     * stroke and background are set.
     */
    @Override
    public void applyColors() {
        ViewStyler.setTextColor(descriptionView, R.color.agent_bubble_link_preview_description_text_color);
        ViewStyler.setTextColor(titleView, R.color.agent_bubble_link_preview_title_text_color);

        ViewStyler.setStroke(previewContainer, R.color.agent_bubble_link_preview_background_stroke_color,
                R.dimen.agent_bubble_link_preview_background_stroke_width);
        ViewStyler.setBackgroundColor(previewContainer, R.color.agent_bubble_link_preview_background_color);
    }

    /**
     * This clears the drawable as well as hiding the view, so a reused holder cannot show the
     * previous image. The spinner is hidden because nothing more is loading.
     */
    public final void hideImage() {
        previewImage.setVisibility(View.GONE);
        previewImage.setImageDrawable(null);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void loadImage() {
        ImageView imageView = previewImage;
        if (imageUrl.isEmpty()) {
            // Posting to the image view delays PreviewImageTask until the view's message queue
            // runs it. The second argument is 0 for an empty URL and 1 otherwise.
            imageView.post(new PreviewImageTask(this, 0));
        } else {
            imageView.post(new PreviewImageTask(this, 1));
        }
    }

    @Override
    public void reset() {
        // Any result still on its way for the previous message is dropped by the cancelled check.
        if (listener != null) {
            ((PreviewLoadListener) listener).cancelled = true;
        }

        previewImage.setImageDrawable(null);
        previewImage.setVisibility(View.GONE);
        // The view returns to the loading state: no image, spinner visible, empty text fields, and
        // a full-width message view with the top bubble background.
        progressBar.setVisibility(View.VISIBLE);

        messageTextView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        /** Restores previous background bubble view for link-type urls */
        messageTextView.setBackground(previewContainer
                .getResources()
                .getDrawable(R.drawable.lpinfra_ui_chat_url_bubble_top_start, null));
        previewContainer.setVisibility(View.VISIBLE);

        titleView.setText("");
        descriptionView.setText("");
        siteNameView.setText("");
        // A tap on the next message opens its own text until its preview gives a URL.
        siteUrl = null;
    }

    /**
     * Binds the text as a plain agent bubble with links, then hides the card and spinner and
     * switches to the standalone bubble background.
     */
    private void showFallback(String text) {
        super.bindMessage(text, true);

        progressBar.setVisibility(View.GONE);
        previewContainer.setVisibility(View.GONE);
        messageTextView.setBackground(previewContainer
                .getResources()
                .getDrawable(R.drawable.lpinfra_ui_chat_bubble_start, null));
    }

    public static final int DEFAULT_ZERO2 = 0;

}
