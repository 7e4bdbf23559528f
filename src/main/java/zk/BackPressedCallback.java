/*
 * A back-press callback, enabled from construction, that takes back presses in place of the
 * default handling while registered and hands each one to the fragment's popBackStack.
 */
package zk;

import androidx.activity.OnBackPressedCallback;

import base.BaseFragment;

/** The back key on the welcome screen opened from the slide: back to the screen before. */
public final class BackPressedCallback extends OnBackPressedCallback {
    private final BaseFragment<?> fragment;

    public BackPressedCallback(BaseFragment<?> fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        fragment.popBackStack();
    }
}
