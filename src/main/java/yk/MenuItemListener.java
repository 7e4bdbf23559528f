/*
 * Routes toolbar menu clicks: the menuMore item opens the fragment's more dialog, and
 * menuCloseWhiteAlways sends a back press to the fragment's activity.
 */
package yk;

import android.view.MenuItem;

import com.bellalovesme.health.qvue.android.R;

import base.BaseFragment;

/** The toolbar's "more" item opens the menu; the menu's close item closes it. */
public final class MenuItemListener implements MenuItem.OnMenuItemClickListener {
    private final BaseFragment<?> fragment;

    public MenuItemListener(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menuMore) {
            fragment.openMoreDialog();
        } else if (item.getItemId() == R.id.menuCloseWhiteAlways) {
            fragment.requireActivity().onBackPressed();
        }
        // Every item counts as handled, including ones with other ids, so no further click
        // handling runs for them.
        return true;
    }
}
