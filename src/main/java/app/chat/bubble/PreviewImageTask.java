/*
 * Runs on an agent's link row either to hide its preview image or to load imageUrl into it with
 * Picasso.
 */
package app.chat.bubble;

import android.view.View;

import com.bellalovesme.health.qvue.android.R;
import com.squareup.picasso.Picasso;

/** Work posted by an agent's link row: hides its preview image (0) or loads it (1). */
public final class PreviewImageTask implements Runnable {
    private final AgentLinkPreviewViewHolder owner;
    private final int kind;

    public PreviewImageTask(AgentLinkPreviewViewHolder owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A kind of 0 hides the image; any other value loads it.
        if (kind == 0) {
            owner.hideImage();
            return;
        }
        Picasso.get().load(owner.imageUrl).error(R.drawable.lp_messaging_ui_icon_image_broken).into(owner.previewImage);
        // Shown right away, before the load finishes; a failed load leaves the broken-image icon
        // visible.
        owner.previewImage.setVisibility(View.VISIBLE);
    }
}
