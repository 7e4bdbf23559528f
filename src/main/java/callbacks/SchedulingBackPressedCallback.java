/*
 * Back-press handler, created enabled, that finishes the hosting activity instead of popping the
 * fragment.
 */
package callbacks;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

/** Back on the scheduling screen opened from the slide leaves the app. */
public final class SchedulingBackPressedCallback extends OnBackPressedCallback {
    private final Fragment fragment;

    public SchedulingBackPressedCallback(Fragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        // requireActivity throws IllegalStateException once the fragment is no longer attached.
        fragment.requireActivity().finish();
    }
}
