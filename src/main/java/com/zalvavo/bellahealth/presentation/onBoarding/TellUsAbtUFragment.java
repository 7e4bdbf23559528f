/*
 * Runs an onboarding screen that shows a step progress bar, a formatted description, a continue
 * button and a button to message the chat, under a toolbar with a back arrow and one menu item.
 * inflateBinding looks up every required view and stores the binding. onViewCreated then fills in
 * the progress and text and routes both button clicks to this fragment's own onClick. onClick
 * tells the two buttons apart by identity. Continue runs a DelayedStateUpdate on the UI thread,
 * and the message button navigates to the chat screen with the chat identifier "demographic".
 */
package com.zalvavo.bellahealth.presentation.onBoarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.navigation.NavOptions;

import base.BaseFragment;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import databinding.TellUsAbtUBinding;
import databinding.ToolbarBinding;

import extensions.ViewExtensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import java.util.Collections;

import menulisteners.MenuItemClickListener;

import navlisteners.BackClickListener;

import runnables.DelayedStateUpdate;

import zi.ScreenType;

import app.toolbar.ToolbarConfig;

import androidx.core.view.ViewCompat;

/**
 * Acts as its own click listener, so one onClick serves both buttons and decides by comparing the
 * clicked view.
 */
public final class TellUsAbtUFragment extends BaseFragment implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Null until inflateBinding assigns it, and onViewCreated and onClick read it directly.
     */
    public TellUsAbtUBinding binding;
    /**
     * Created once at construction and shared by every ToolbarConfig that getToolbarConfig
     * returns.
     */
    public final MenuItem.OnMenuItemClickListener menuItemListener = new MenuItemClickListener(this);

    @Override
    public ToolbarConfig getToolbarConfig() {
        ArrayList<Integer> menuItems = new ArrayList<>();
        List<Integer> menuIds = Collections.singletonList(com.bellalovesme.health.qvue.android.R.id.menuMore);
        menuItems.addAll(menuIds);
        // Unlike the menu listener, a new back listener is built on each call to getToolbarConfig.
        BackClickListener backClickListener = new BackClickListener(this);
        // Carries the toolbar id, back-arrow attribute, navigation_menu resource, the back
        // listener, the single menuMore id and the menu listener. The other arguments are passed
        // as they stand.
        return new ToolbarConfig(com.bellalovesme.health.qvue.android.R.id.toolbar, -1, "", "", -1, -1, -1,
                com.bellalovesme.health.qvue.android.R.attr.attAppBackArrow,
                com.bellalovesme.health.qvue.android.R.menu.navigation_menu, backClickListener, menuItems,
                menuItemListener, null, -1, false, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after super.onViewCreated; the code below relies on binding having been set by
        // inflateBinding.
        super.onViewCreated(view, savedInstanceState);
        // Sets the step progress view with the values 0 and 1.
        ViewExtensions.setStepProgress(binding.progressOnBoardingTellUsAbtU, 0, 1);
        ViewExtensions.formatText(binding.tvDescOnBoardingTellUsAbtU);
        // Uses the same identifier, "demographic", that onClick puts in the bundle for the chat
        // screen.
        setChatIdentifier("demographic");
        // Both buttons share this fragment as their listener, which is why onClick has to compare
        // views to tell them apart.
        binding.btnContinueOnBoardingTellUsAbtU.setOnClickListener(this);
        binding.btnMsgBella.setOnClickListener(this);
        // Marks the title as an accessibility heading, so screen-reader users can navigate to it.
        ViewCompat.setAccessibilityHeading(((TellUsAbtUBinding) getBinding()).tvTitleOnBoardingTellUsAbtU, true);
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(
                com.bellalovesme.health.qvue.android.R.layout.fragment_onboarding_tell_us_about_u, viewGroup, false);
        // id tracks the lookup in progress. If any required view is absent, the throw at the end
        // names the first missing one.
        int id = com.bellalovesme.health.qvue.android.R.id.btn_continue_on_boarding_tell_us_abt_u;
        AppCompatButton btnContinue = (AppCompatButton) ViewBindings.findChildViewById(view,
                com.bellalovesme.health.qvue.android.R.id.btn_continue_on_boarding_tell_us_abt_u);
        if (btnContinue != null) {
            id = com.bellalovesme.health.qvue.android.R.id.btnMsgBella;
            AppCompatButton btnMsgBella = (AppCompatButton) ViewBindings.findChildViewById(view,
                    com.bellalovesme.health.qvue.android.R.id.btnMsgBella);
            if (btnMsgBella != null) {
                id = com.bellalovesme.health.qvue.android.R.id.guideline_end_on_boarding_tell_us_abt_u;
                Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(view,
                        com.bellalovesme.health.qvue.android.R.id.guideline_end_on_boarding_tell_us_abt_u);
                if (guidelineEnd != null) {
                    id = com.bellalovesme.health.qvue.android.R.id.guideline_start_on_boarding_tell_us_abt_u;
                    Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(view,
                            com.bellalovesme.health.qvue.android.R.id.guideline_start_on_boarding_tell_us_abt_u);
                    if (guidelineStart != null) {
                        id = com.bellalovesme.health.qvue.android.R.id.progress_on_boarding_tell_us_abt_u;
                        View progress = ViewBindings.findChildViewById(view,
                                com.bellalovesme.health.qvue.android.R.id.progress_on_boarding_tell_us_abt_u);
                        if (progress != null) {
                            // The progress view is an included layout, bound through
                            // ToolbarBinding.bindProgress and stored in the binding as its own
                            // sub-binding.
                            ToolbarBinding progressBinding = ToolbarBinding.bindProgress(progress);
                            id = com.bellalovesme.health.qvue.android.R.id.toolbar_on_boarding_tell_us_abt_u;
                            View toolbar = ViewBindings.findChildViewById(view,
                                    com.bellalovesme.health.qvue.android.R.id.toolbar_on_boarding_tell_us_abt_u);
                            if (toolbar != null) {
                                // The toolbar include gets the regular ToolbarBinding.bind,
                                // separate from the progress binding above.
                                ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);
                                id = com.bellalovesme.health.qvue.android.R.id.tv_desc_on_boarding_tell_us_abt_u;
                                AppCompatTextView tvDesc = (AppCompatTextView) ViewBindings.findChildViewById(
                                        view,
                                        com.bellalovesme.health.qvue.android.R.id.tv_desc_on_boarding_tell_us_abt_u);
                                if (tvDesc != null) {
                                    id = com.bellalovesme.health.qvue.android.R.id.tv_please_file_on_boarding_tell_us_abt_u;
                                    AppCompatTextView tvPleaseFile = (AppCompatTextView) ViewBindings
                                            .findChildViewById(view,
                                                    com.bellalovesme.health.qvue.android.R.id.tv_please_file_on_boarding_tell_us_abt_u);
                                    if (tvPleaseFile != null) {
                                        id = com.bellalovesme.health.qvue.android.R.id.tv_title_on_boarding_tell_us_abt_u;
                                        AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings
                                                .findChildViewById(view,
                                                        com.bellalovesme.health.qvue.android.R.id.tv_title_on_boarding_tell_us_abt_u);
                                        if (tvTitle != null) {
                                            id = com.bellalovesme.health.qvue.android.R.id.whiteShadow;
                                            View whiteShadow = ViewBindings.findChildViewById(view,
                                                    com.bellalovesme.health.qvue.android.R.id.whiteShadow);
                                            if (whiteShadow != null) {
                                                // Reached only when all ten lookups succeed. The
                                                // assignment also keeps the binding in the field for
                                                // later use.
                                                return binding = new TellUsAbtUBinding((ConstraintLayout) view,
                                                        btnContinue, btnMsgBella, guidelineEnd, guidelineStart,
                                                        progressBinding, toolbarBinding, tvDesc, tvPleaseFile,
                                                        tvTitle, whiteShadow);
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
        // Converts the numeric id of the missing view into its resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        // Throws instead of returning null, so a layout without one of these views fails at
        // inflation.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onClick(View view) {
        // View does not override equals, so this is an identity check against the bound button.
        // Clicks from any other view fall through and do nothing.
        if (Objects.equals(view, binding.btnContinueOnBoardingTellUsAbtU)) {
            // onClick runs on the main thread, so runOnUiThread runs the update straight away
            // rather than queuing it.
            requireActivity().runOnUiThread(new DelayedStateUpdate(this));
        } else if (Objects.equals(view, binding.btnMsgBella)) {
            Bundle bundle = new Bundle();
            // This key and value tell the chat screen which conversation to open, matching the
            // identifier set in onViewCreated.
            bundle.putString("chat_identifier", "demographic");
            // Launch-single-top is off, and the same fade pair is used for both forward and back
            // transitions.
            navigate(com.bellalovesme.health.qvue.android.R.id.action_tellUsAbtUFragment_to_chat_fragment, bundle,
                    new NavOptions.Builder().setLaunchSingleTop(false)
                            .setEnterAnim(com.bellalovesme.health.qvue.android.R.anim.fade_in)
                            .setExitAnim(com.bellalovesme.health.qvue.android.R.anim.fade_out)
                            .setPopEnterAnim(com.bellalovesme.health.qvue.android.R.anim.fade_in)
                            .setPopExitAnim(com.bellalovesme.health.qvue.android.R.anim.fade_out).build());
        }
    }

    @Override
    public ScreenType getScreenType() {
        // Reports this screen as ScreenType.ABOUT_US.
        return ScreenType.ABOUT_US;
    }

    @Override
    public String getScreenName() {
        return "TellUsAbtUFragment";
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Needs a live view, because getBinding() is only set once inflateBinding has run.
        AppCompatButton btnMsgBella = ((TellUsAbtUBinding) getBinding()).btnMsgBella;
        // Shows or hides only the message button. It needs a live view because it reads the
        // binding.
        ViewExtensions.setVisible(btnMsgBella, visible);
    }
}
