package app.toolbar;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.k0_2;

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
        Intrinsics.checkNotNull(toolbarConfig);
        k0_2 builderHelper = new k0_2(toolbarConfig, view, requireActivity());
        if (((ToolbarConfig) builderHelper.s).resId != -1) {
            MaterialToolbar toolbar = (MaterialToolbar) ((View) builderHelper.t).findViewById(((ToolbarConfig) builderHelper.s).resId);
            Intrinsics.checkNotNullExpressionValue(toolbar, "container!!.findViewById(builder.resId)");
            ViewCompat.setTransitionName(toolbar, "toolbar_element");
            if (!TextUtils.isEmpty(((ToolbarConfig) builderHelper.s).title)) {
                TextView textView = toolbar.findViewById(R.id.tvTitle);
                textView.setText(((ToolbarConfig) builderHelper.s).title);
            }

            if (((ToolbarConfig) builderHelper.s).navigationIconResId != -1) {
                toolbar.setNavigationIcon(DrawableUtils.resolveDrawable((Activity) builderHelper.u, ((ToolbarConfig) builderHelper.s).navigationIconResId));
                toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(toolbar.getContext(), R.color.appDarkColor), PorterDuff.Mode.SRC_ATOP);
                if (((ToolbarConfig) builderHelper.s).navigationIconResId == R.attr.attAppBackArrow) {
                    toolbar.setNavigationContentDescription(((View) builderHelper.t).getContext().getString(R.string.icon_back));
                } else {
                    toolbar.setNavigationContentDescription(((ToolbarConfig) builderHelper.s).navigationIconResId == R.attr.attAppToolbarMenuMore ? ((View) builderHelper.t).getContext().getString(R.string.bella_open_side_menu) : ((ToolbarConfig) builderHelper.s).navigationIconResId == R.attr.attAppToolbarMenuSearch ? ((View) builderHelper.t).getContext().getString(R.string.search) : ((View) builderHelper.t).getContext().getString(R.string.icon_open_navigation_drawer));
                }

                if (((ToolbarConfig) builderHelper.s).navigationClickListener != null) toolbar.setNavigationOnClickListener(((ToolbarConfig) builderHelper.s).navigationClickListener);
            }
            if (((ToolbarConfig) builderHelper.s).menuResId != -1) {
                toolbar.inflateMenu(((ToolbarConfig) builderHelper.s).menuResId);
            }

            if (!((ToolbarConfig) builderHelper.s).menuItemIds.isEmpty() && ((ToolbarConfig) builderHelper.s).menuItemClickListener != null) {
                Menu menu = toolbar.getMenu();
                for (Integer i : ((ToolbarConfig) builderHelper.s).menuItemIds) {
                    MenuItem item = menu.findItem(i);
                    item.setVisible(true);
                    if (item.getActionView() != null) {
                        View actionView = item.getActionView();
                        actionView.setOnClickListener(new LogoutConfirmListener(menu, item));
                    }
                    item.setOnMenuItemClickListener(((ToolbarConfig) builderHelper.s).menuItemClickListener);
                }
            }
        }
        builderHelper.b();
    }

}
