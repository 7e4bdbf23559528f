/*
 * Base for fragments whose screens carry a MaterialToolbar set up from a ToolbarConfig. Each
 * subclass supplies the config, and onViewCreated applies it to the toolbar found by its resource
 * id. That covers the title, a tinted navigation icon with a matching accessibility description
 * and click listener, and an inflated menu whose listed items are shown and wired. A resource id
 * of -1 in the config means "not set" throughout.
 */
package app.toolbar;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bellalovesme.health.qvue.android.R;
import com.google.android.material.appbar.MaterialToolbar;

import menuaction.LogoutConfirmListener;

import util.DrawableUtils;

import kotlin.jvm.internal.Intrinsics;

public abstract class ToolbarFragment extends BaseFragment {
    public abstract ToolbarConfig getToolbarConfig();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        ToolbarConfig toolbarConfig = getToolbarConfig();
        // A subclass returning null makes this throw before any view work.
        Intrinsics.checkNotNull(toolbarConfig);
        // With no toolbar id, nothing at all is configured, including the title and menu.
        if (toolbarConfig.resId != -1) {
            MaterialToolbar toolbar = view.findViewById(toolbarConfig.resId);
            Intrinsics.checkNotNullExpressionValue(toolbar, "container!!.findViewById(builder.resId)");
            ViewCompat.setTransitionName(toolbar, "toolbar_element");
            if (!TextUtils.isEmpty(toolbarConfig.title)) {
                TextView textView = toolbar.findViewById(R.id.tvTitle);
                textView.setText(toolbarConfig.title);
            }

            if (toolbarConfig.navigationIconResId != -1) {
                toolbar.setNavigationIcon(DrawableUtils.resolveDrawable(requireActivity(), toolbarConfig.navigationIconResId));
                toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(toolbar.getContext(), R.color.appDarkColor), PorterDuff.Mode.SRC_ATOP);
                // Navigation icon ids are theme attributes; back arrow, side menu and search each
                // get their own description, and any other attribute is described as opening the
                // navigation drawer.
                if (toolbarConfig.navigationIconResId == R.attr.attAppBackArrow) {
                    toolbar.setNavigationContentDescription(view.getContext().getString(R.string.icon_back));
                } else {
                    toolbar.setNavigationContentDescription(toolbarConfig.navigationIconResId == R.attr.attAppToolbarMenuMore ? view.getContext().getString(R.string.bella_open_side_menu) : toolbarConfig.navigationIconResId == R.attr.attAppToolbarMenuSearch ? view.getContext().getString(R.string.search) : view.getContext().getString(R.string.icon_open_navigation_drawer));
                }

                if (toolbarConfig.navigationClickListener != null) toolbar.setNavigationOnClickListener(toolbarConfig.navigationClickListener);
            }
            if (toolbarConfig.menuResId != -1) {
                toolbar.inflateMenu(toolbarConfig.menuResId);
            }

            // Items are revealed only when a menu item listener exists. Every listed id must exist
            // in the inflated menu, since findItem returning null would make setVisible throw.
            if (!toolbarConfig.menuItemIds.isEmpty() && toolbarConfig.menuItemClickListener != null) {
                Menu menu = toolbar.getMenu();
                for (Integer i : toolbarConfig.menuItemIds) {
                    MenuItem item = menu.findItem(i);
                    item.setVisible(true);
                    // Items with an action view also get a LogoutConfirmListener on that view,
                    // because clicks on an action view do not reach the menu item listener.
                    if (item.getActionView() != null) {
                        View actionView = item.getActionView();
                        actionView.setOnClickListener(new LogoutConfirmListener(menu, item));
                    }
                    item.setOnMenuItemClickListener(toolbarConfig.menuItemClickListener);
                }
            }
        }
    }

}
