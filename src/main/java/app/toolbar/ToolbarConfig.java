/*
 * An immutable description of one screen's toolbar, with every value fixed at construction. The
 * int fields take -1 where nothing is set, as BaseFragment's default passes -1 for every resource
 * and colour, and resId -1 means the screen has no toolbar.
 */
package app.toolbar;

import android.view.MenuItem;
import android.view.View;

import java.util.List;

/** What a screen's toolbar shows: resId -1 means the screen has no toolbar. */
public class ToolbarConfig {
    public final int resId;
    public final int titleResId;
    public final String title;
    public final String subtitle;
    public final int titleColor;
    public final int backgroundColor;
    public final int elevation;
    public final int navigationIconResId;
    public final int menuResId;
    public final View.OnClickListener navigationClickListener;
    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show
     * through here.
     */
    public final List<Integer> menuItemIds;
    public final MenuItem.OnMenuItemClickListener menuItemClickListener;
    /**
     * A boxed Integer, so null can stand for no tint where the int fields use -1.
     */
    public final Integer menuIconTint;
    public final int logoResId;
    public final boolean showLogo;
    public final boolean transparent;

    public ToolbarConfig(int resId, int titleResId, String title, String subtitle, int titleColor, int backgroundColor,
                         int elevation, int navigationIconResId, int menuResId, View.OnClickListener navigationClickListener,
                         List<Integer> menuItemIds, MenuItem.OnMenuItemClickListener menuItemClickListener,
                         Integer menuIconTint, int logoResId, boolean showLogo, boolean transparent) {
        this.resId = resId;
        this.titleResId = titleResId;
        this.title = title;
        this.subtitle = subtitle;
        this.titleColor = titleColor;
        this.backgroundColor = backgroundColor;
        this.elevation = elevation;
        this.navigationIconResId = navigationIconResId;
        this.menuResId = menuResId;
        this.navigationClickListener = navigationClickListener;
        this.menuItemIds = menuItemIds;
        this.menuItemClickListener = menuItemClickListener;
        this.menuIconTint = menuIconTint;
        this.logoResId = logoResId;
        this.showLogo = showLogo;
        this.transparent = transparent;
    }
}
