/*
 * Opens the fragment's more dialog when the clicked item is menuMore.
 */
package menu;

import android.view.MenuItem;

import com.bellalovesme.health.qvue.android.R;

import base.BaseFragment;

/** The toolbar's "more" item opens the menu. */
public class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    private final BaseFragment<?> fragment;

    public MenuItemClickListener(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menuMore) {
            fragment.openMoreDialog();
        }
        // Returns true for every item, so the click counts as handled even when nothing was
        // opened.
        return true;
    }
}
