/*
 * Hands a long press on the message view to the holder's dispatchAction and returns its result,
 * which tells Android whether the press was consumed.
 */
package pf;

import android.view.View;

import app.chat.bubble.AgentBubbleViewHolder;

/** A long press on an agent's message goes to the row's action handler. */
public final class MessageLongClickListener implements View.OnLongClickListener {
    private final AgentBubbleViewHolder holder;

    public MessageLongClickListener(AgentBubbleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        return holder.dispatchAction();
    }
}
