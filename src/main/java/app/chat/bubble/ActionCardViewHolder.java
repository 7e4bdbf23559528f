/*
 * Holds the views of a card-style chat item: an agent avatar, join and reject buttons with their
 * card containers, a message text and an icon. The constructor looks up every view and sets the
 * default avatar. bind reads the avatar URL from the bundle and hands it to loadAvatar.
 * setCardExpanded switches the item between a fixed 200 dp height and zero height.
 */
package app.chat.bubble;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bellalovesme.health.qvue.android.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ah.AvatarTransformation;
import qg.BaseViewHolder;
import data.ChatMessage;

public class ActionCardViewHolder extends BaseViewHolder {

    public ImageView agentAvatar,joinButton,rejectButton;
    public ImageView imageIcon;
    public CardView joinContainer,rejectContainer;
    public TextView messageText;
    public CardView cardView;

    public ActionCardViewHolder(View itemView) {
        super(itemView, 1);

        agentAvatar = itemView.findViewById(R.id.lpui_agent_bubbleAvatar);
        cardView =  itemView.findViewById(R.id.cardview);
        // The default avatar is set here so the image is never blank before bind supplies a URL.
        agentAvatar.setImageResource(R.drawable.lp_messaging_ui_ic_agent_avatar);
        joinButton = itemView.findViewById(R.id.btn_join);
        rejectButton = itemView.findViewById(R.id.btn_reject);
        rejectContainer = itemView.findViewById(R.id.btn_reject_container);
        joinContainer = itemView.findViewById(R.id.btn_join_container);
        messageText = itemView.findViewById(R.id.message_text);
        imageIcon = itemView.findViewById(R.id.image_icon);

    }

    public void loadAvatar(String url) {
        // An empty or null URL keeps the bundled avatar and tints it with a multiply color filter.
        if (TextUtils.isEmpty(url)) {
            agentAvatar.setImageResource(R.drawable.lp_messaging_ui_ic_agent_avatar);
            agentAvatar.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.agent_avatar_icon_color), PorterDuff.Mode.MULTIPLY);
        } else {
            // A recycled holder may still carry the tint from the empty-URL branch, so it is
            // cleared before a real photo is loaded.
            agentAvatar.setColorFilter(null);
            agentAvatar.setImageResource(R.drawable.lp_messaging_ui_ic_agent_avatar);
            RequestCreator request = Picasso.get().load(url);
            // With no placeholder, Picasso leaves the default avatar set just above on screen
            // until the download replaces it.
            request.noPlaceholder();

            request.transform(new AvatarTransformation());

            request.into(agentAvatar, null);
        }
    }

    public void setCardExpanded(final boolean expand) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // The 200 dp height is converted with the system display metrics, so at density 2.0 it
        // becomes 400 px. Collapsing sets a height of 0, which hides the item without removing it.
        int height = expand ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                Resources.getSystem().getDisplayMetrics())) : 0;
        // The item view must already have layout params here; the existing params object is
        // changed and then set again.
        params.height = height;
        itemView.setLayoutParams(params);
    }

    @Override
    public void bind(Bundle data, ChatMessage message) {
        super.bind(data, message);
        String imageUrl = data.getString("EXTRA_AGENT_AVATAR", null);
        // A missing key leaves whatever avatar is already shown, while an empty string still
        // reaches loadAvatar and gets the tinted default.
        if (imageUrl != null) {
            loadAvatar(imageUrl);
        }
    }

    @Override
    public void onRecycled() {
    }

    @Override
    public void updateContentDescription() {

    }

    public static final int DEFAULT_ZERO = 0;
}
