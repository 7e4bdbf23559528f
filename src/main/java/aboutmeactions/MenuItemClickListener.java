/*
 * Hands this fragment to the shared menu listener; all of its behaviour comes from that parent.
 */
package aboutmeactions;

import base.BaseFragment;

/** The toolbar's "more" item opens the menu. */
public final class MenuItemClickListener extends menu.MenuItemClickListener {
    public MenuItemClickListener(BaseFragment<?> fragment) {
        super(fragment);
    }
}
