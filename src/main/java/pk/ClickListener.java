package pk;

import android.view.View;

import androidx.fragment.app.Fragment;

/** The toolbar's back arrow. */
public final class ClickListener implements View.OnClickListener {
    private final Fragment fragment;

    public ClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.requireActivity().onBackPressed();
    }
}
