/*
 * Returning false from onTouch leaves every event unconsumed, so the view's own handling and its
 * click and long-click listeners still run.
 */
package pf;

import android.view.MotionEvent;
import android.view.View;

import app.chat.bubble.AgentBubbleViewHolder;

/** Touches on an agent's message text; it keeps none, so taps and long presses reach their listeners. */
public final class MessageTouchListener implements View.OnTouchListener {
    public MessageTouchListener(AgentBubbleViewHolder holder) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
