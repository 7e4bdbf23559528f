/*
 * Binds the video-player include by searching an already inflated view for its player. The
 * constructor is private, so bind is the only way to get an instance.
 */
package ej;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;
import com.google.android.exoplayer2.ui.PlayerView;

/** Binding of the video player include (layout_video_player). */
public final class LayoutVideoPlayerBinding implements ViewBinding {
    public final View root;
    public final PlayerView playerView;

    private LayoutVideoPlayerBinding(View root, PlayerView playerView) {
        // The view passed to bind, kept as it is.
        this.root = root;
        this.playerView = playerView;
    }

    public static LayoutVideoPlayerBinding bind(View view) {
        PlayerView playerView = ViewBindings.findChildViewById(view, R.id.playerView);
        // A missing player fails at once, with the id's resource name in the message, instead of
        // producing a binding whose player is null.
        if (playerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.playerView));
        }
        return new LayoutVideoPlayerBinding(view, playerView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
