// Stand-in for the chat SDK's base of the consumer-side rows (the SDK is not served): finds the message text
// and time views, fills them from the message, and holds the row's message for its actions.
package base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;

import data.ChatMessage;
import qg.BaseViewHolder;

public abstract class AmsMessageViewHolder extends RecyclerView.ViewHolder {
    public final TextView messageText;
    public final TextView timestampText;
    public String timestamp;
    public long messageId;
    public Object source;

    public AmsMessageViewHolder(View itemView, int side) {
        super(itemView);
        messageText = itemView.findViewById(R.id.lpui_message_text);
        timestampText = itemView.findViewById(R.id.lpui_message_timestamp);
    }

    public void bind(Bundle data, ChatMessage message) {
        messageId = message.id;
        source = message;
        timestamp = BaseViewHolder.timeOf(getContext(), message.timestamp);
        timestampText.setText(timestamp);
        onStyleUpdate();
        updateContentDescription();
    }

    public void onStyleUpdate() {
    }

    public void updateContentDescription() {
    }

    public void recycle() {
    }

    public Context getContext() {
        return getViewContext();
    }

    public Context getViewContext() {
        return itemView.getContext();
    }

    public void setAccessibilityText(String text) {
        itemView.setContentDescription(text);
    }

    public String getSenderName() {
        return getContext().getString(R.string.lp_accessibility_you);
    }

    public void linkify(String text) {
        messageText.setText(BaseViewHolder.linkified(text));
    }

    public boolean hasLinks(TextView view) {
        return BaseViewHolder.linksIn(view);
    }

    public boolean handleResult(boolean consumed) {
        return consumed;
    }

    public void applyAction(boolean consumed) {
    }

    public String getLinkText() {
        return messageText.getText().toString();
    }
}
