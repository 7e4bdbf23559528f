/*
 * Renders a consumer-side chat bubble. The constructor finds the state views, reads the configured
 * receive-icon level, picks text or icon display and wires the message text's click, long-click
 * and touch listeners. bind passes the bundled state index to updateState. updateState toggles
 * state visibility, picks a state string or icon capped at that level, shows an error icon with
 * its click listener on ERROR, and rebuilds the accessibility description. setMessageText sets the
 * text, link handling and an emoji-dependent size, plus the link flag that the description reads.
 * receiveIconsSetting and stateTexts are static, so every construction overwrites them for all
 * holders.
 */
package app.chat.bubble;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;

import actions.ClickActionHandler;
import base.AmsMessageViewHolder;
import config.ConfigReader;
import data.ChatMessage;
import emoji.EmojiCounter;
import errors.ErrorClickListener;
import gestures.MessageLongClickListener;
import gestures.MessageTouchListener;
import listeners.BackClickListener;
import messaging.MessagingClient;
import messaging.MessagingEngine;
import models.ChatModels.ConsumerType;
import models.ChatModels.MessageState;
import wg.ViewStyler;
import tasks.DelayedStateUpdate;

public class ConsumerMessageViewHolder extends AmsMessageViewHolder {

    // 0 shows the state as text; otherwise icons are shown up to 1 sent, 2 received, 3 read
    public static int receiveIconsSetting;
    public TextView stateText;
    public ImageView stateIcon;
    public ImageView errorIcon;
    /**
     * Set by setMessageText when linkified text holds links; updateContentDescription then adds
     * the link label and gives messageText its own description.
     */
    public boolean hasAccessibleLink;
    public ConsumerType senderType;
    public DisplayMode displayMode;
    public boolean isSelectable;
    public ClickActionHandler actionHandler;
    /**
     * Indexed by getStateText as 0 sent, 1 received, 2 read, 3 error, 4 queued or pending; static,
     * so it is shared by all holders and reloaded on each construction.
     */
    public static String[] stateTexts;

    public ConsumerMessageViewHolder(View itemView, ConsumerType senderType) {
        super(itemView, 0);
        this.senderType = senderType;
        stateText = itemView.findViewById(R.id.lpui_message_state_text);
        stateIcon = itemView.findViewById(R.id.lpui_message_state_icon);
        errorIcon = itemView.findViewById(R.id.lpui_message_error);
        // Static, so each new holder rereads the level and every holder follows the latest value.
        receiveIconsSetting = ConfigReader.readInt(R.integer.message_receive_icons);

        // The mode decides which view updateState and setStateVisibility touch: stateText in text
        // mode, stateIcon in icon mode. Both modes load the state strings because icon mode still
        // writes stateText for the accessibility description.
        if (receiveIconsSetting == 0) {
            displayMode = DisplayMode.TEXT;
            stateTexts = stateText.getResources().getStringArray(R.array.message_receive_text);
        } else {
            displayMode = DisplayMode.ICON;
            stateTexts = stateText.getResources().getStringArray(R.array.message_receive_text);
        }

        // messageText is inherited and may be null in some layouts, so the listeners are attached
        // only when it exists.
        if (messageText != null) {
            messageText.setOnClickListener(new BackClickListener(this));
            messageText.setOnLongClickListener(new MessageLongClickListener(this));
            messageText.setOnTouchListener(new MessageTouchListener(this));
        }
    }

    /**
     * Asks the engine of the shared messaging client to send the stored message again, passing -1
     * in the slot where the voice subclass passes its file row id; the engine's result is returned
     * unchanged.
     */
    public int resend(ChatMessage message, ConsumerType senderType) {
        return ((MessagingEngine)MessagingClient.getInstance().engine).sendMessage(message.conversationId, message.messageId, -1, senderType);
    }

    public void updateState(MessageState messageState, ConsumerType senderType, final ChatMessage message) {
        // Queued or pending hides the state view and posts a DelayedStateUpdate on stateText to
        // run after 2000 ms; every other state shows it at once.
        if(messageState == MessageState.QUEUED || messageState == MessageState.PENDING) {
            setStateVisibility(View.GONE);
            stateText.postDelayed(new DelayedStateUpdate(this), 2000);

        } else {
            setStateVisibility(View.VISIBLE);
        }

        switch (displayMode) {
            case TEXT:
                stateText.setText(getStateText(messageState));
                break;
            case ICON:
                // The sent icon is the default, and each state caps its icon at the configured
                // level. For example, with level 2 a READ message shows the received icon, and
                // with level 1 it shows the sent icon. The transparent fallbacks apply only when
                // the level is below 1.
                int iconResId = R.drawable.lpmessaging_ui_ic_msg_sent; // receiveIconsSetting >= 1
                switch (messageState) {
                    case QUEUED:
                    case PENDING:
                        iconResId = receiveIconsSetting >= 1 ? R.drawable.lpmessaging_ui_ic_state_sending : android.R.color.transparent;
                        break;
                    case SENT:
                        iconResId = receiveIconsSetting >= 1 ? iconResId : android.R.color.transparent;
                        break;
                    case RECEIVED:
                        iconResId = receiveIconsSetting >= 2 ? R.drawable.lpmessaging_ui_ic_msg_received : receiveIconsSetting == 1 ? iconResId : android.R.color.transparent;
                        break;
                    case READ:
                        iconResId = receiveIconsSetting >= 3 ? R.drawable.lpmessaging_ui_ic_msg_read : receiveIconsSetting == 2 ? R.drawable.lpmessaging_ui_ic_msg_received : receiveIconsSetting == 1 ? iconResId : android.R.color.transparent;
                        break;
                    default:
                        iconResId = android.R.color.transparent;
                        break;
                }
                stateIcon.setImageResource(iconResId);
                // Icon mode still fills stateText so the accessibility description includes the
                // state wording.
                stateText.setText(getStateText(messageState));
                break;
        }

        // Only ERROR shows the error icon, whose listener gets this holder, the message and the
        // sender type; any other state hides it, so a reused holder does not keep an earlier
        // error.
        if (messageState == MessageState.ERROR) {

            errorIcon.setVisibility(View.VISIBLE);
            errorIcon.setOnClickListener(new ErrorClickListener(this, message, senderType));

        } else {

            errorIcon.setVisibility(View.GONE);
        }

        updateContentDescription();
    }

    @Override
    public void bind(Bundle data, final ChatMessage message) {
        super.bind(data, message);

        // The state arrives as a MessageState ordinal. A missing key gives -1 and skips the
        // update, while an index past MessageState.values() would throw.
        int stateValue = data.getInt("EXTRA_MESSAGE_STATE", -1);
        if(stateValue > -1) {
            MessageState messageState = MessageState.values()[stateValue];
            updateState(messageState, ConsumerType.values()[senderType.ordinal()], message);
        }

        // Runs even when no state was bundled, so the description always matches the bound text
        // and timestamp.
        updateContentDescription();
    }

    @Override
    public void onStyleUpdate() {
        applyStyle();
    }

    @Override
    public void updateContentDescription() {
        Context context = getContext();
        // Without a context the description is left as it was.
        if (context != null) {
            String you = context.getResources().getString(R.string.lp_accessibility_you);
            String messageType = "";
            // Without links messageType stays empty, leaving an empty field between two commas in
            // the bubble description.
            if (hasAccessibleLink) {
                messageType = context.getResources().getString(R.string.lp_accessibility_link);
                messageText.setContentDescription(getSenderName() + ", " + messageType + ",  " + timestamp);
            }

            String contentDescription = new StringBuilder().append(you).append(": ")
                    .append(messageText.getText().toString()).append(", ")
                    .append(messageType).append(", ")
                    .append(timestamp).append(" ")
                    .append(stateText.getText().toString()).toString();

            setAccessibilityText(contentDescription);
        }
    }

    /**
     * Applies the consumer bubble stroke and colours through ViewStyler; onStyleUpdate calls this
     * so a style change can be reapplied to an existing holder.
     */
    public void applyStyle() {
        ViewStyler.setStroke(messageText, R.color.consumer_bubble_stroke_color, R.dimen.consumer_bubble_stroke_width);
        ViewStyler.setBackgroundColor(messageText, R.color.consumer_bubble_background_color);
        ViewStyler.setTextColor(messageText, R.color.consumer_bubble_message_text_color);
        ViewStyler.setLinkTextColor(messageText, R.color.consumer_bubble_message_link_text_color);
        ViewStyler.setTextColor(timestampText, R.color.consumer_bubble_timestamp_text_color);
        ViewStyler.setTextColor(stateText, R.color.consumer_bubble_state_text_color);
    }

    /**
     * stateTexts must hold at least five entries; a state not listed here returns an empty string.
     */
    public final String getStateText(MessageState state) {
        switch (state) {
            case SENT:
                return stateTexts[0];
            case RECEIVED:
                return stateTexts[1];
            case READ:
                return stateTexts[2];
            case ERROR:
                return stateTexts[3];
            case QUEUED:
            case PENDING:
                return stateTexts[4];
        }
        return "";
    }

    /**
     * Returns false when no handler is set. Otherwise the long messageId is cast to int, keeping
     * only its low 32 bits, and handleResult decides the returned value.
     */
    public boolean performAction() {
        if (actionHandler == null) {
            return false;
        }

        return handleResult(actionHandler.handleAction((int) messageId, this, null));
    }

    public void setMessageText(String message, boolean linksClickable) {
        // Automatic link detection is switched off. In clickable mode linkify supplies the links
        // instead, and LinkMovementMethod makes them respond to taps.
        messageText.setAutoLinkMask(0);
        messageText.setLinksClickable(linksClickable);

        if (linksClickable) {
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            linkify(message);

            // The text view is made important for accessibility only when links were actually
            // found; the flag also steers updateContentDescription.
            if (hasLinks(messageText)) {
                messageText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                hasAccessibleLink = true;
            } else {
                hasAccessibleLink = false;
                messageText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        } else {
            messageText.setText(message);
            hasAccessibleLink = false;
        }
        // When enlarged emojis are enabled, an EmojiCounter count of 1 uses the largest size, 2
        // the next one, and any other count the regular size. This resets a reused holder, and all
        // sizes are pixel values taken from dimension resources.
        if (ConfigReader.readBoolean(R.bool.is_enable_enlarge_emojis)) {
            switch (EmojiCounter.count(message)) {
                case 1:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) messageText.getContext()
                            .getResources().getDimension(R.dimen.xxxxlarge_text_size));
                    break;
                case 2:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) messageText.getContext()
                            .getResources().getDimension(R.dimen.xxxlarge_text_size));
                    break;
                default:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) messageText.getContext().
                            getResources().getDimension(R.dimen.regular_text_size));
                    break;
            }
        }
    }

    /**
     * Only the view for the current display mode changes; the other keeps its visibility.
     */
    public final void setStateVisibility(int visibility) {
        switch (displayMode) {
            case TEXT:
                stateText.setVisibility(visibility);
                break;
            case ICON:
                stateIcon.setVisibility(visibility);
                break;
        }
    }

    public enum DisplayMode {
        ICON,
        TEXT
    }
}
