/*
 * A click listener built either for a fragment, where a click presses back, or for an agent's
 * message row, which is checked first.
 */
package mf;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.chat.bubble.AgentBubbleViewHolder;

/** The toolbar's back arrow; on an agent's message row, a tap on the text (an action in selection mode). */
public final class BackClickListener implements View.OnClickListener {
    private final Fragment fragment;
    private final AgentBubbleViewHolder holder;

    public BackClickListener(Fragment fragment) {
        this.fragment = fragment;
        this.holder = null;
    }

    @Override
    public void onClick(View view) {
        if (holder != null) {
            if (holder.messageActions != null && holder.messageActions.isSelectionMode()) {
                // Acts only in selection mode: the row's position is narrowed to int and passed
                // with the holder to the actions' onItemClick, and the result goes back to the
                // row.
                holder.handleClickResult(holder.messageActions.onItemClick((int) holder.messagePosition, holder, null));
            }
            return;
        }
        fragment.requireActivity().onBackPressed();
    }

    public BackClickListener(AgentBubbleViewHolder holder) {
        this.fragment = null;
        this.holder = holder;
    }
}
