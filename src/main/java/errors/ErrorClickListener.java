/*
 * Resends a failed message when its error icon is tapped. The listener holds the holder, message
 * and type from the moment it was made, so a row that is bound again needs a new listener.
 */
package errors;

import android.view.View;

import app.chat.bubble.ConsumerMessageViewHolder;
import data.ChatMessage;
import models.ChatModels;

/** The error icon of a message that failed: sends it again. */
public final class ErrorClickListener implements View.OnClickListener {
    private final ConsumerMessageViewHolder holder;
    private final ChatMessage message;
    private final ChatModels.ConsumerType type;

    public ErrorClickListener(ConsumerMessageViewHolder holder, ChatMessage message, ChatModels.ConsumerType type) {
        this.holder = holder;
        this.message = message;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        holder.resend(message, type);
    }
}
