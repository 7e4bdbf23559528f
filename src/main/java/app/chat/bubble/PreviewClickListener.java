/*
 * The preview card and the text share this listener, so a tap on either opens the same link
 * through the row.
 */
package app.chat.bubble;

import android.view.View;

/** A tap on a consumer's link row, on its preview card (0) or on its text (1): opens the link. */
public final class PreviewClickListener implements View.OnClickListener {
    private final ConsumerUrlViewHolder holder;

    public PreviewClickListener(ConsumerUrlViewHolder holder, int target) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.openLink();
    }
}
