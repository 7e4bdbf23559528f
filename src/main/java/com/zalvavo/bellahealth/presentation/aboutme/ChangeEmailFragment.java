/*
 * Screen fragment that builds its view binding by looking up each required child view in turn, and
 * stops with an exception naming the first one that is absent. It reports a fixed screen type and
 * screen name. It also supplies a toolbar configuration with a back arrow, the navigation menu and
 * one menu item id, wired to the two listeners held as fields. onViewCreated only delegates to the
 * base class, and onVisibilityChanged does nothing.
 */
package com.zalvavo.bellahealth.presentation.aboutme;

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

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.views.UnderlineEditTextView;

import app.toolbar.ToolbarConfig;

import databinding.FragmentChangeEmailBinding;
import databinding.ToolbarBinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import clicklisteners.BackClickListener;

import aboutmeactions.MenuItemClickListener;

import base.BaseFragment;

import zi.ScreenType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ChangeEmailFragment extends BaseFragment<
        FragmentChangeEmailBinding> {

    public static final int DEFAULT_OFFSET = 0;

    /**
     * Both listeners are created once per fragment instance and reused by every
     * getToolbarConfig call.
     */
    public final View.OnClickListener clickListener = new BackClickListener(this);
    public final MenuItem.OnMenuItemClickListener menuItemListener = new MenuItemClickListener(this);



    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent) {
        // Passing false for attachToRoot means the inflated tree is not added to parent here;
        // parent only supplies layout parameters.
        View view = layoutInflater.inflate(R.layout.fragment_change_email, parent, false);
        // Tracks the view being looked up so a missing one can be reported by name
        int missingId = R.id.button4;
        AppCompatButton button4 = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.button4);
        // Each lookup runs only if the one before it succeeded, and missingId is updated before
        // each lookup. A fall-through therefore always names the first absent view. For example,
        // if button4 exists but etZipCode does not, the exception names etZipCode.
        if (button4 != null) {
            missingId = R.id.etZipCode;
            UnderlineEditTextView etZipCode = (UnderlineEditTextView) ViewBindings.findChildViewById(view, R.id.etZipCode);
            if (etZipCode != null) {
                missingId = R.id.guidelineEnd;
                Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(view, R.id.guidelineEnd);
                if (guidelineEnd != null) {
                    missingId = R.id.guidelineStart;
                    Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(view, R.id.guidelineStart);
                    if (guidelineStart != null) {
                        missingId = R.id.textView11;
                        AppCompatTextView textView11 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textView11);
                        if (textView11 != null) {
                            missingId = R.id.textView4;
                            AppCompatTextView textView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textView4);
                            if (textView4 != null) {
                                missingId = R.id.textView7;
                                AppCompatTextView textView7 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textView7);
                                if (textView7 != null) {
                                    missingId = R.id.textView9;
                                    AppCompatTextView textView9 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textView9);
                                    if (textView9 != null) {
                                        missingId = R.id.toolbar_change_email;
                                        View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar_change_email);
                                        if (toolbarView != null) {
                                            // The toolbar is an included layout, so it is wrapped
                                            // in its own ToolbarBinding instead of being stored as
                                            // a plain view.
                                            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                                            missingId = R.id.tvTitleAboutMe;
                                            AppCompatTextView tvTitleAboutMe = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                    R.id.tvTitleAboutMe);
                                            if (tvTitleAboutMe != null) {
                                                missingId = R.id.whiteShadow;
                                                View whiteShadow = ViewBindings.findChildViewById(view, R.id.whiteShadow);
                                                if (whiteShadow != null) {
                                                    // The root is cast to ConstraintLayout, so the
                                                    // layout's root element must be one; any other root
                                                    // type fails here with a ClassCastException.
                                                    return new FragmentChangeEmailBinding((ConstraintLayout) view,
                                                            button4, etZipCode, guidelineEnd, guidelineStart,
                                                            textView11, textView4, textView7, textView9,
                                                            toolbarBinding, tvTitleAboutMe, whiteShadow);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the missing id, which makes
        // the message point to the exact view in the layout.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public ScreenType getScreenType() {
        // Every instance reports the same screen type, regardless of state.
        return ScreenType.MY_ACCOUNT_SUCCESS;
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "ChangeEmailFragment";
    }

    @NonNull
    @Override
    public ToolbarConfig getToolbarConfig() {
        // The list holds only the single menu item id menuMore, copied into a mutable list before
        // it is handed to the toolbar configuration.
        List menuViews = new ArrayList<>();

        View.OnClickListener navigationListener = this.clickListener;
        int menu_more = R.id.menuMore;
        List menuItemList = Collections.singletonList(menu_more);
        MenuItem.OnMenuItemClickListener menuItemListener = this.menuItemListener;
        Objects.requireNonNull(menuItemList);
        menuViews.addAll(menuItemList);

        // Apart from the toolbar id, the back-arrow theme attribute, the navigation_menu resource,
        // both listeners and the menu id list, each argument is -1, an empty string, null or
        // false. No new listener objects are created per call; the field instances are passed.
        return new ToolbarConfig(
                R.id.toolbar,
                -1,
                "",
                "",
                -1,
                -1,
                -1,
                R.attr.attAppBackArrow,
                R.menu.navigation_menu,
                navigationListener,
                menuViews,
                menuItemListener,
                null,
                -1,
                false,
                false
        );

    }
}
