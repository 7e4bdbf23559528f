/*
 * Passes a long press on a message to the row holder.
 */
package gestures;

import android.view.View;

import app.chat.bubble.ConsumerMessageViewHolder;

/** A long press on a consumer's message goes to the row's action handler. */
public final class MessageLongClickListener implements View.OnLongClickListener {
    private final ConsumerMessageViewHolder holder;

    public MessageLongClickListener(ConsumerMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // The holder's answer tells Android whether the press was consumed; true stops a click
        // from following it.
        return holder.performAction();
    }
}
