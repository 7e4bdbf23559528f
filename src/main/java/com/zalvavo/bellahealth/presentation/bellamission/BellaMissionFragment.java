/*
 * Shows the mission screen. inflateBinding resolves every child of fragment_bella_mission into a
 * BellaMissionBinding, stores it in a field and returns it; the first missing view makes it throw
 * a NullPointerException naming that view. onViewCreated then uses the stored binding to set the
 * shadow's visibility, register the fragment as the Discover More button's click listener and mark
 * the title as an accessibility heading. onClick opens an external web page when that button is
 * tapped. The toolbar gets a back arrow and a one-item menu through the listener fields, and the
 * screen reports both its type and its name to the base class.
 */
package com.zalvavo.bellahealth.presentation.bellamission;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;

import base.BaseFragment;

import databinding.BellaMissionBinding;
import databinding.ToolbarBinding;

import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

import menu.MenuItemClickListener;

import navigation.BackClickListener;

import org.jetbrains.annotations.NotNull;

import zi.ScreenType;

import app.toolbar.ToolbarConfig;

import extensions.ViewExtensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class BellaMissionFragment extends BaseFragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Filled only by inflateBinding; onViewCreated and onClick dereference it, so inflateBinding
     * must run before either of them or they throw NullPointerException.
     */
    public BellaMissionBinding fragmentBellaMissionBinding;

    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so the layout root is returned unattached and the
        // container only supplies layout parameters.
        View view = layoutInflater.inflate(R.layout.fragment_bella_mission, viewGroup, false);
        // missingId is advanced before each lookup, so a null result falls through to the throw
        // with the ID that failed. Example: if shadowView is absent, missingId is R.id.shadowView
        // and the message names that entry.
        int missingId = R.id.btn_discover_more;
        AppCompatButton btnDiscoverMore = (AppCompatButton) ViewBindings.findChildViewById(view,
                R.id.btn_discover_more);
        if (btnDiscoverMore != null) {
            missingId = R.id.guidelineEnd;
            Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(view, R.id.guidelineEnd);
            if (guidelineEnd != null) {
                missingId = R.id.guidelineStart;
                Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(view, R.id.guidelineStart);
                if (guidelineStart != null) {
                    missingId = R.id.shadowView;
                    View shadowView = ViewBindings.findChildViewById(view, R.id.shadowView);
                    if (shadowView != null) {
                        missingId = R.id.textView3;
                        AppCompatTextView textView3 = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                R.id.textView3);
                        if (textView3 != null) {
                            missingId = R.id.toolbar_bella_mission;
                            View toolbarBellaMission = ViewBindings.findChildViewById(view, R.id.toolbar_bella_mission);
                            if (toolbarBellaMission != null) {
                                // The included toolbar is bound as its own binding.
                                ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarBellaMission);
                                missingId = R.id.tvTitleBellaMission;
                                AppCompatTextView tvTitleBellaMission = (AppCompatTextView) ViewBindings
                                        .findChildViewById(view, R.id.tvTitleBellaMission);
                                if (tvTitleBellaMission != null) {
                                    missingId = R.id.whiteShadow;
                                    View whiteShadow = ViewBindings.findChildViewById(view, R.id.whiteShadow);
                                    if (whiteShadow != null) {
                                        // Reached only when all eight lookups succeed; the root
                                        // must be a ConstraintLayout, or the cast throws
                                        // ClassCastException.
                                        BellaMissionBinding fbinding = new BellaMissionBinding((ConstraintLayout) view,
                                                btnDiscoverMore, guidelineEnd, guidelineStart, shadowView, textView3,
                                                toolbarBinding, tvTitleBellaMission, whiteShadow);
                                        // Stored before returning, so later callbacks can reach
                                        // the views without casting the base class's binding.
                                        fragmentBellaMissionBinding = fbinding;
                                        return (ViewBinding) fbinding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the first view that was not
        // found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    /**
     * Initialize Toolbar Click Listener
     */
    public final View.OnClickListener toolbarClickListener = new BackClickListener(this);
    /**
     * Initialize Menu Item Click Listener
     */
    public final MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItemClickListener(this);


    @Nullable
    @Override
    public ToolbarConfig getToolbarConfig() {
        //Create main toolbar configuration
        List<Integer> menuItemLists = new ArrayList<>();
        // The menu list holds just R.id.menuMore, copied into a mutable ArrayList.
        menuItemLists.addAll(Collections.singletonList(R.id.menuMore));
        // The listener fields are declared after this method but are initialised when the fragment
        // is constructed, so they are already set here.
        return new ToolbarConfig(R.id.toolbar,
                -1,
                "",
                "",
                -1,
                -1,
                -1,
                R.attr.attAppBackArrow,
                R.menu.navigation_menu,
                toolbarClickListener,
                menuItemLists,
                menuItemClickListener,
                null,
                -1,
                false,
                false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Flavor check: the shadow is shown for the qVue flavors
        if ("qVue".equals("qVue") || "qVue".equals("qVueInternal")) {
            View shadowView = fragmentBellaMissionBinding.shadowView;
            ViewExtensions.show(shadowView);
        } else {
            View shadowView = fragmentBellaMissionBinding.shadowView;
            ViewExtensions.hide(shadowView);
        }

        AppCompatButton btnDiscoverMore = fragmentBellaMissionBinding.btnDiscoverMore;
        // The fragment itself handles the click, so onClick has to tell this button apart from
        // other views.
        btnDiscoverMore.setOnClickListener(this);
        // Screen readers announce the mission title as a heading.
        ViewCompat.setAccessibilityHeading(fragmentBellaMissionBinding.tvTitleBellaMission, true);

    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
    }

    @NotNull
    @Override
    public ScreenType getScreenType() {
        // Identifies this screen to the base class by enum value, separately from the name string
        // below.
        return ScreenType.BELLA_MISSION;
    }

    @Override
    public void onClick(@Nullable View v) {
        // Intrinsics.areEqual accepts null, so a null view, like any view other than the button,
        // does nothing.
        if (Intrinsics.areEqual(v, fragmentBellaMissionBinding.btnDiscoverMore)) {
            // Uses ACTION_VIEW, so the system picks an installed app that can show the address.
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.company-site.example/")));
        }

    }

    @NotNull
    @Override
    public String getScreenName() {
        // Returned as a constant string, independent of the class name.
        return "BellaMissionFragment";
    }
}
