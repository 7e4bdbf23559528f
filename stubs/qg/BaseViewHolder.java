// Stand-in for the chat SDK's base of the agent-side rows (the SDK is not served): finds the message text and
// time views, fills them from the message, and holds the row's position and message for its actions.
package qg;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;

import java.util.Date;

import data.ChatMessage;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public final TextView messageTextView;
    public final TextView timestampView;
    public String timestampText;
    public long messagePosition;
    public Object messageData;

    public BaseViewHolder(View itemView, int side) {
        super(itemView);
        messageTextView = itemView.findViewById(R.id.lpui_message_text);
        timestampView = itemView.findViewById(R.id.lpui_message_timestamp);
    }

    public void bind(Bundle data, ChatMessage message) {
        messagePosition = message.id;
        messageData = message;
        timestampText = timeOf(getContext(), message.timestamp);
        if (timestampView != null) {
            timestampView.setText(timestampText);
        }
        updateContentDescription();
    }

    public void setMessageText(String text) {
        messageTextView.setText(linkified(text));
    }

    public String getMessageText() {
        return messageTextView.getText().toString();
    }

    public boolean hasLinks(TextView view) {
        return linksIn(view);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void setAccessibilityText(String text) {
        itemView.setContentDescription(text);
    }

    public boolean handleLongClickResult(boolean consumed) {
        return consumed;
    }

    public void handleClickResult(boolean consumed) {
    }

    public void onRecycled() {
    }

    public void reset() {
    }

    public void updateContentDescription() {
    }

    /** The text with its web addresses as links. */
    public static CharSequence linkified(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        return spannable;
    }

    public static boolean linksIn(TextView view) {
        CharSequence text = view.getText();
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), URLSpan.class).length > 0;
    }

    /** The time of day of a message, in the device's 12- or 24-hour format. */
    public static String timeOf(Context context, long millis) {
        return DateFormat.getTimeFormat(context).format(new Date(millis));
    }
}
