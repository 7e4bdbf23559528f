/*
 * Keeps three views passed in by its builder and returns the outer FrameLayout from getRoot.
 */
package databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_chat: the toolbar include and the container of the conversation view. */
public final class FragmentChatBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout fragmentChatContainer;
    public final ToolbarBinding includeToolbar;

    /**
     * Stores the views as given; nothing is looked up or checked here.
     */
    public FragmentChatBinding(FrameLayout root, FrameLayout fragmentChatContainer, ToolbarBinding includeToolbar) {
        this.root = root;
        this.fragmentChatContainer = fragmentChatContainer;
        this.includeToolbar = includeToolbar;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
