/*
 * Loads or hides a link preview's image for a ConsumerUrlViewHolder when posted to the UI queue.
 * The kind passed to the constructor picks the action.
 */
package app.chat.bubble;

import com.bellalovesme.health.qvue.android.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import urls.UrlResolver;

public final class PreviewRunnable implements Runnable 
{
  public final int kind;

  public final ConsumerUrlViewHolder owner;

  public PreviewRunnable(final ConsumerUrlViewHolder owner, final int kind)
  {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    // Kind 0 hides the preview. Any other value resolves the image URL against the original URL
    // and loads the image.
    switch (kind)
    {
      case 0:
        owner.hidePreview();
        break;
      case 1:
      default:
        owner.previewImageUrl = UrlResolver.resolve(owner.originalUrl, owner.previewImageUrl);
        // The resolved URL can be empty, in which case nothing is loaded and the image view is
        // left unchanged.
        if (!owner.previewImageUrl.isEmpty())
        {
          Picasso picasso = Picasso.get();
          RequestCreator requestCreator = picasso.load(owner.previewImageUrl);
          requestCreator.error(R.drawable.lp_messaging_ui_icon_image_broken);
          // The image is scaled to 250×250 pixels and center-cropped to fill that square. A failed
          // load shows the broken-image icon.
          requestCreator.resize(250, 250);
          requestCreator.centerCrop();
          requestCreator.into(owner.previewImage, new PreviewImageCallback(owner));
        }
        break;
    }
  }
}
