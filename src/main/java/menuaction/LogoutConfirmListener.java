/*
 * Forwards a click on a menu item's action view to the menu, which performs that item's action by
 * its id, with no flags.
 */
package menuaction;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/** A tap on a menu item's action view runs the item. */
public final class LogoutConfirmListener implements View.OnClickListener {
    private final Menu menu;
    private final MenuItem item;

    public LogoutConfirmListener(Menu menu, MenuItem item) {
        this.menu = menu;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        menu.performIdentifierAction(item.getItemId(), 0);
    }
}
