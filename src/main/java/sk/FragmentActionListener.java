/*
 * Forwards every menu item click, and whether it was consumed, to one MenuItemClickListener built
 * for the fragment at construction.
 */
package sk;

import android.view.MenuItem;

import base.BaseFragment;
import listeners.MenuItemClickListener;

/**
 * The toolbar menu of the scheduled-sessions screen, opened from the welcome menu (1) or not (0):
 * "more" opens the app menu either way.
 */
public final class FragmentActionListener implements MenuItem.OnMenuItemClickListener {
    private final MenuItem.OnMenuItemClickListener menu;

    public FragmentActionListener(BaseFragment<?> fragment, int variant) {
        this.menu = new MenuItemClickListener(fragment);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return menu.onMenuItemClick(item);
    }
}
