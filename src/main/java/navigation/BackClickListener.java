/*
 * A click presses back on the activity hosting the fragment; requireActivity throws
 * IllegalStateException when the fragment is no longer attached.
 */
package navigation;

import android.view.View;

import androidx.fragment.app.Fragment;

/** The toolbar's back arrow. */
public class BackClickListener implements View.OnClickListener {
    private final Fragment fragment;

    public BackClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.requireActivity().onBackPressed();
    }
}
