/*
 * Binds a brand message bubble. The constructor applies the brand stroke, background, text,
 * timestamp and link colors, then sets the brand logo as its avatar. This class has no recycle
 * hook that reapplies these colors. updateContentDescription builds the spoken text from the
 * current message text and timestamp.
 */
package app.chat.bubble;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bellalovesme.health.qvue.android.R;

import qg.BaseViewHolder;
import wg.ViewStyler;

public class BrandBubbleViewHolder extends BaseViewHolder {

    public ImageView brandAvatar;

    public BrandBubbleViewHolder(View itemView) {
        super(itemView, 1);

        ViewStyler.setStroke(messageTextView, R.color.brand_bubble_stroke_color,
                R.dimen.brand_bubble_stroke_width);
        ViewStyler.setBackgroundColor(messageTextView, R.color.brand_bubble_background_color);
        ViewStyler.setTextColor(messageTextView, R.color.brand_bubble_message_text_color);
        ViewStyler.setTextColor(timestampView, R.color.brand_bubble_timestamp_text_color);
        ViewStyler.setLinkTextColor(messageTextView, R.color.brand_bubble_message_link_text_color);

        brandAvatar = itemView.findViewById(R.id.lpui_brand_bubbleAvatar);
        // The avatar is always the bundled brand logo; nothing here loads it from a URL.
        brandAvatar.setImageResource(R.drawable.lp_messaging_ui_brand_logo);
    }

    @Override
    public void updateContentDescription() {
        Context context = this.getContext();
        // With no context the accessibility text is left unchanged.
        if (context == null) {
            return;
        }

        String agent = context.getResources().getString(R.string.lp_accessibility_agent);
        String received = context.getResources().getString(R.string.lp_accessibility_received);
        StringBuilder brandMessage = new StringBuilder();
        // For text "Hello" at time T this produces "<agent>: Hello, <received> T", using the same
        // agent label as agent bubbles but with no name.
        brandMessage.append(agent).append(": ").append(messageTextView.getText().toString()).append(", ").append(received).append(" ")
                .append(this.timestampText);

        setAccessibilityText(brandMessage.toString());
    }

}
