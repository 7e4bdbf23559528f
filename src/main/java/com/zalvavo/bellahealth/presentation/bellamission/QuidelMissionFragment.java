/*
 * Shows the partner mission screen, a variant of the mission screen without a shadow view.
 * inflateBinding resolves the children of fragment_quidel_mission into a QuidelMissionBinding and
 * throws a NullPointerException naming the first missing one. Unlike BellaMissionFragment it keeps
 * no binding field: onViewCreated and onClick cast the base class's getBinding() result back to
 * QuidelMissionBinding to reach the Discover More button. Tapping that button opens an external
 * page, and the toolbar gets a back arrow and a one-item menu through the listener fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;

import base.BaseFragment;

import databinding.QuidelMissionBinding;
import databinding.ToolbarBinding;

import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

import menu.MenuItemClickListener;

import navigation.BackClickListener;

import org.jetbrains.annotations.NotNull;

import app.toolbar.ToolbarConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class QuidelMissionFragment extends BaseFragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    @NotNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so the layout root is returned unattached.
        View view = layoutInflater.inflate(R.layout.fragment_quidel_mission, viewGroup, false);
        // missingId tracks the lookup in progress, so whichever view comes back null first is the
        // one named in the exception. Example: a missing textView3 leaves missingId at
        // R.id.textView3.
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
                    missingId = R.id.textView3;
                    AppCompatTextView textView3 = (AppCompatTextView) ViewBindings.findChildViewById(view,
                            R.id.textView3);
                    if (textView3 != null) {
                        missingId = R.id.toolbar_bella_mission;
                        View toolbarBellaMission = ViewBindings.findChildViewById(view, R.id.toolbar_bella_mission);
                        if (toolbarBellaMission != null) {
                            // The included toolbar is bound separately by ToolbarBinding.bind.
                            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarBellaMission);
                            missingId = R.id.tvTitleBellaMission;
                            AppCompatTextView tvTitleBellaMission = (AppCompatTextView) ViewBindings
                                    .findChildViewById(view, R.id.tvTitleBellaMission);
                            if (tvTitleBellaMission != null) {
                                missingId = R.id.whiteShadow;
                                View whiteShadow = ViewBindings.findChildViewById(view, R.id.whiteShadow);
                                if (whiteShadow != null) {
                                    // Reached only when all seven lookups succeed; the binding is
                                    // returned without being stored in this class.
                                    return new QuidelMissionBinding((ConstraintLayout) view, btnDiscoverMore,
                                            guidelineEnd, guidelineStart, textView3, toolbarBinding,
                                            tvTitleBellaMission, whiteShadow);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The resource name in package:type/entry form makes the message point to the exact view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Initialize Menu Item Click Listener
     */
    public final MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItemClickListener(this);
    /**
     * Initialize Toolbar Click Listener
     */
    public final View.OnClickListener toolbarClickListener = new BackClickListener(this);


    @Nullable
    @Override
    public ToolbarConfig getToolbarConfig() {
        //Create main toolbar configuration
        List<Integer> menuItemLists = new ArrayList<>();
        // The menu list holds only R.id.menuMore.
        menuItemLists.addAll(Collections.singletonList(R.id.menuMore));
        // The listener fields are set at construction, so both are ready before this runs.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only defers to the base class; nothing is read from savedInstanceState here.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
    }

    @NotNull
    @Override
    public String getScreenName() {
        // Constant screen name, independent of the class name.
        return "QuidelMissionFragment";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires getBinding() to hold a QuidelMissionBinding, such as the one
        // inflateBinding returns; any other type throws ClassCastException.
        AppCompatButton btnDiscoverMore = ((QuidelMissionBinding) this.getBinding()).btnDiscoverMore;
        // The fragment is the click handler, so taps on the button go to onClick.
        btnDiscoverMore.setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public void onClick(@Nullable View v) {
        // areEqual accepts null, so a null or unrelated view does nothing; the binding is cast
        // again on every click.
        if (Intrinsics.areEqual(v, ((QuidelMissionBinding) this.getBinding()).btnDiscoverMore)) {
            // Launches ACTION_VIEW for the address, so the system chooses which app opens it.
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.partner-site.example/")));
        }

    }
}
