/*
 * A Runnable that does one of two posted jobs, chosen by the constructor that built it.
 */
package tasks;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.zalvavo.bellahealth.presentation.chat.ChatFragment;

import app.chat.bubble.ConsumerMessageViewHolder;

/**
 * Posted work of two owners: for the chat screen, the window resizes for the keyboard so the message input
 * stays above it; for a consumer's message row, its delivery state shows again.
 */
public final class DelayedStateUpdate implements Runnable {
    /**
     * Exactly one of fragment and holder is non-null, fixed by the constructor used, and run
     * checks holder first.
     */
    private final ChatFragment fragment;
    private final ConsumerMessageViewHolder holder;

    public DelayedStateUpdate(ChatFragment fragment) {
        this.fragment = fragment;
        this.holder = null;
    }

    public DelayedStateUpdate(ConsumerMessageViewHolder holder) {
        this.fragment = null;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder != null) {
            holder.setStateVisibility(View.VISIBLE);
            return;
        }
        Activity activity = fragment.getActivity();
        // Posted work may run after the fragment has left its activity or lost its view. In that
        // case the soft input mode is left as it is.
        if (activity != null && fragment.getView() != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
