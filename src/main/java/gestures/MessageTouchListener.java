/*
 * Returns false for every event, so the view's own click and long-click detection still runs.
 */
package gestures;

import android.view.MotionEvent;
import android.view.View;

import app.chat.bubble.ConsumerMessageViewHolder;

/** Touches on a consumer's message text; it keeps none, so taps and long presses reach their listeners. */
public final class MessageTouchListener implements View.OnTouchListener {
    public MessageTouchListener(ConsumerMessageViewHolder holder) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
