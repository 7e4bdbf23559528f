/*
 * Builds the app-information screen. inflateBinding inflates fragment_app_info and resolves each
 * required child view into a ControlLayoutBinding, throwing a NullPointerException that names the
 * first missing view. getToolbarConfig gives the toolbar a back arrow and a one-item menu, wired
 * to the two listener fields. onViewCreated and onHiddenChanged add no behaviour of their own.
 */
package com.zalvavo.bellahealth.presentation.appInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;

import base.BaseFragment;

import databinding.ControlLayoutBinding;
import databinding.InnovaPlusBellaBinding;
import databinding.ToolbarBinding;

import menu.MenuItemClickListener;

import navigation.BackClickListener;

import org.jetbrains.annotations.NotNull;

import app.toolbar.ToolbarConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class AppInfoFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Initialize Menu Item Click Listener
     */
    public final MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItemClickListener(this);
    /**
     * Initialize Toolbar Click Listener
     */
    public final View.OnClickListener toolbarClickListener = new BackClickListener(this);

    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so the returned view is the layout root and the
        // container only supplies layout parameters; attaching the view is left to the caller.
        View view = layoutInflater.inflate(R.layout.fragment_app_info, viewGroup, false);
        // missingId always holds the ID about to be looked up, so a null lookup falls through to
        // the throw at the end carrying that ID. Example: if guidelineEnd is found but
        // guidelineStart is not, missingId is R.id.guidelineStart when control reaches the throw.
        int missingId = R.id.guidelineEnd;
        Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(view, R.id.guidelineEnd);
        if (guidelineEnd != null) {
            missingId = R.id.guidelineStart;
            Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(view, R.id.guidelineStart);
            if (guidelineStart != null) {
                missingId = R.id.innova_plus_bella;
                View innovaPlusBella = ViewBindings.findChildViewById(view, R.id.innova_plus_bella);
                if (innovaPlusBella != null) {
                    // ic_splash_icon is searched inside the included innova_plus_bella layout
                    // rather than the root, and its absence throws at once under its own name
                    // instead of going through missingId.
                    AppCompatImageView icSplashIcon = (AppCompatImageView) ViewBindings.findChildViewById(innovaPlusBella,
                            R.id.ic_splash_icon);
                    if (icSplashIcon == null) {
                        String resourceName = innovaPlusBella.getResources().getResourceName(R.id.ic_splash_icon);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                    InnovaPlusBellaBinding innovaPlusBellaBinding = new InnovaPlusBellaBinding(
                            (ConstraintLayout) innovaPlusBella, icSplashIcon, 0);
                    missingId = R.id.toolbar_app_info;
                    View toolbarAppInfo = ViewBindings.findChildViewById(view, R.id.toolbar_app_info);
                    if (toolbarAppInfo != null) {
                        // The included toolbar is bound as a separate binding, which resolves that
                        // layout's own children.
                        ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarAppInfo);
                        missingId = R.id.tvPrivacyDescription;
                        AppCompatTextView tvPrivacyDescription = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                R.id.tvPrivacyDescription);
                        if (tvPrivacyDescription != null) {
                            missingId = R.id.tvTitleText;
                            AppCompatTextView tvTitleText = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                    R.id.tvTitleText);
                            if (tvTitleText != null) {
                                // Reached only when every lookup above succeeded; the root is cast
                                // to ConstraintLayout, so a layout with a different root type
                                // throws ClassCastException here.
                                return new ControlLayoutBinding((ConstraintLayout) view, guidelineEnd, guidelineStart,
                                        innovaPlusBellaBinding, toolbarBinding, tvPrivacyDescription, tvTitleText);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry form, so the message identifies
        // exactly which view was absent.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Nullable
    @Override
    public ToolbarConfig getToolbarConfig() {
        //Create main toolbar configuration
        List<Integer> menuItemLists = new ArrayList<>();
        // The menu list holds only R.id.menuMore and is copied into a mutable ArrayList before it
        // is handed to ToolbarConfig.
        menuItemLists.addAll(Objects.requireNonNull(Collections.singletonList(R.id.menuMore)));
        // Both listener fields are initialised when the fragment is constructed, so they are
        // non-null by the time this runs; the remaining literal arguments are passed as they
        // stand.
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

    @NotNull
    @Override
    public String getScreenName() {
        // Returned as a constant string, so it stays the same even if the class is renamed.
        return "AppInfoFragment";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Only delegates to the base class; this screen does no extra view setup.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Left empty, so hiding or showing this fragment triggers no work here.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
    }
}
