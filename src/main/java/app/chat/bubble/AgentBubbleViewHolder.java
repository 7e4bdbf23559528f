/*
 * Binds an agent text bubble. It sets the message text, decides whether its links are clickable
 * and announced, optionally enlarges emoji-only messages, and loads the agent avatar from the bind
 * bundle. bindMessage writes linksAccessible and updateContentDescription reads it, so bindMessage
 * has to run first for the spoken text to mention links. onRecycled reapplies the bubble colors
 * through applyColors, which a subclass can override.
 */
package app.chat.bubble;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bellalovesme.health.qvue.android.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ah.AvatarTransformation;
import mf.BackClickListener;
import pf.MessageLongClickListener;
import pf.MessageTouchListener;
import qg.BaseViewHolder;
import uf.ClickActionHandler;
import wg.ViewStyler;
import data.ChatMessage;
import emoji.EmojiCounter;
import config.ConfigReader;

public class AgentBubbleViewHolder extends BaseViewHolder {

    public ImageView agentAvatar;

    public String agentName;

    /**
     * This flag is set by bindMessage from whether the rendered text contains links. It controls
     * whether the accessibility text says the bubble holds a link.
     */
    public boolean linksAccessible;

    public ClickActionHandler messageActions;

    public static final int DEFAULT_ZERO = 0;

    public boolean pendingPreview;

    public AgentBubbleViewHolder(View itemView) {
        super(itemView, 1);

        agentAvatar = itemView.findViewById(R.id.lpui_agent_bubbleAvatar);
        agentAvatar.setImageResource(R.drawable.lp_messaging_ui_ic_agent_avatar);

        // The message view comes from the base holder and may be absent in some layouts. When it
        // is absent, no click, long-click or touch handlers are attached.
        if (messageTextView != null) {
            messageTextView.setOnClickListener(new BackClickListener(this));
            messageTextView.setOnLongClickListener(new MessageLongClickListener(this));
            messageTextView.setOnTouchListener(new MessageTouchListener(this));
        }
    }

    /**
     * Returns false when no handler is set. Otherwise the long-click is forwarded with the adapter
     * position narrowed to int, and handleLongClickResult decides the result.
     */
    public boolean dispatchAction() {
        if (messageActions == null) {
            return false;
        }
        return handleLongClickResult(messageActions.onItemLongClick((int) messagePosition, this, null));
    }

    public void bindMessage(String messText, boolean isText) {
        // A mask of 0 turns off automatic link detection, so the only links are those that
        // setMessageText itself produces.
        messageTextView.setAutoLinkMask(DEFAULT_ZERO);
        messageTextView.setLinksClickable(isText);
        if (isText) {
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            setMessageText(messText);
            // Links make the text view an accessibility target of its own. Without links, it is
            // hidden from accessibility so the whole bubble is read as one item.
            if (hasLinks(messageTextView)) {
                linksAccessible = true;
                messageTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            } else {
                linksAccessible = false;
                messageTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        } else {
            setMessageText(messText);
            // Non-text content is never reported as holding links.
            linksAccessible = false;
        }

        /**  Initializes configuration getter from ConfigReader to check if the xml Bool
         has been activated or not */
        boolean isEnabledEnlargeEmoji = ConfigReader.getBoolean(R.bool.is_enable_enlarge_emojis);

        /** Checks if isEnabledEnlargeEmoji is true or false, so it can retrieve the
        emoji count and compute the new size. If it's true, proceed with the computation */
        if (isEnabledEnlargeEmoji) {
            int emojiCount = EmojiCounter.count(messText);
            int emojiSize;

            // A count of 0 and a count of 3 or more both get the regular size. Because of that, a
            // reused view that showed a single large emoji goes back to normal size on its next
            // bind, as long as the flag is on.
            if(emojiCount == 1) {
                // If there is only one emoji then display enlarged emoji of xxxxlarge text size
                emojiSize = (int) messageTextView.getContext().getResources().getDimension(R.dimen.xxxxlarge_text_size);
            } else if(emojiCount == 2) {
                // If there are two then we make it xxxlarge textSize
                emojiSize = (int) messageTextView.getContext().getResources().getDimension(R.dimen.xxxlarge_text_size);
            } else {
                // Otherwise it is a normal message with a regular textSize
                emojiSize = (int) messageTextView.getContext().getResources().getDimension(R.dimen.regular_text_size);
            }
            /**  Modifies the original Size, with the new textSize */
            messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emojiSize);
        }
    }

    /**
     * Configure or load an avatar into the view
     *
     * @param url URL to the avatar
     */
    public void loadAvatar(String url) {
        // Empty or null URLs show the tinted default avatar. Otherwise the tint is cleared and the
        // default stays visible until the circular-transformed download replaces it.
        if (TextUtils.isEmpty(url)) {
            agentAvatar.setImageResource(R.drawable.lp_messaging_ui_ic_agent_avatar);
            agentAvatar.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.agent_avatar_icon_color), PorterDuff.Mode.MULTIPLY);
        } else {
            agentAvatar.setColorFilter(null);
            agentAvatar.setImageResource(R.drawable.lp_messaging_ui_ic_agent_avatar);
            RequestCreator request = Picasso.get().load(url);
            request.noPlaceholder();

            request.transform(new AvatarTransformation());

            request.into(agentAvatar, null);
        }
    }

    @Override
    public void bind(Bundle data, ChatMessage message) {
        super.bind(data, message);
        String imageUrl = data.getString("EXTRA_AGENT_AVATAR", null);
        // Only a present key triggers loadAvatar; an empty string still leads to the tinted
        // default.
        if (imageUrl != null) {
            loadAvatar(imageUrl);
        }
    }

    @Override
    public void onRecycled() {
        // Colors are applied again on recycle, so a subclass override of applyColors takes effect
        // here as well.
        applyColors();
    }

    @Override
    public void updateContentDescription() {
        Context context = this.getContext();
        // With no context the previous description stays as it was.
        if (context == null) {
            return;
        }

        String agent = context.getResources().getString(R.string.lp_accessibility_agent);
        String received = context.getResources().getString(R.string.lp_accessibility_received);
        String link = "";
        // The message view gets its own description only when it holds links, which matches the
        // accessibility importance set in bindMessage. For text "Hi" received at time T, that
        // description reads "Hi, <link>, <received> T".
        if (linksAccessible) {
            link = context.getResources().getString(R.string.lp_accessibility_link);
            messageTextView.setContentDescription(getMessageText() + ", " + link + ", " + received + " " + timestampText);
        }
        StringBuilder bubbleMessage = new StringBuilder();
        // A missing agent name leaves the format as "<agent> : text, …". The link part is empty
        // unless links were found.
        bubbleMessage.append(agent).append(" ").append(TextUtils.isEmpty(agentName) ? "" : agentName).append(": ").append(messageTextView.getText().toString()).append(", ")
                .append(link).append(", ").append(received).append(" ").append(this.timestampText);

        setAccessibilityText(bubbleMessage.toString());
    }

    /**
     * This sets the agent bubble's stroke, background, text, timestamp and link colors through
     * ViewStyler.
     */
    public void applyColors() {
        ViewStyler.setStroke(messageTextView, R.color.agent_bubble_stroke_color,
                R.dimen.agent_bubble_stroke_width);
        ViewStyler.setBackgroundColor(messageTextView, R.color.agent_bubble_background_color);
        ViewStyler.setTextColor(messageTextView, R.color.agent_bubble_message_text_color);
        ViewStyler.setTextColor(timestampView, R.color.agent_bubble_timestamp_text_color);
        ViewStyler.setLinkTextColor(messageTextView, R.color.agent_bubble_message_link_text_color);
    }

}
