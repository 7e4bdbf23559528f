/*
 * Picasso reports the preview image load here: success shows the image and hides the spinner, and
 * failure hides the preview area.
 */
package app.chat.bubble;

import android.view.View;

import com.squareup.picasso.Callback;

/** The preview image of a consumer's link row: shown when it loads, the image area hidden when it fails. */
public final class PreviewImageCallback implements Callback {
    private final ConsumerUrlViewHolder holder;

    public PreviewImageCallback(ConsumerUrlViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.previewImage.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        // Every load failure hides the whole preview through the holder.
        holder.hidePreview();
    }
}
