/*
 * Lists technical requirements, read from a string-array resource, in a RecyclerView, with a
 * message button and a Next button. When the view is created, it first dismisses and clears any
 * progress dialog held in the static ProgressDialogHolder, then fills the adapter. The binding is
 * built by hand in inflateBinding, which stops with an exception naming the first expected child
 * view that is absent from the layout.
 */
package com.zalvavo.bellahealth.presentation.techRequirement;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;

import databinding.FragmentTechRequirementBinding;
import databinding.ToolbarBinding;

import progress.ProgressDialogHolder;

import decoration.ItemSpacingDecoration;
import mj.MenuItemClickListener;
import java.util.Collections;
import ok.TechRequirementClickListener;
import oj.TechRequirementAdapter;
import extensions.ViewExtensions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import base.BaseFragment;

import app.toolbar.ToolbarConfig;

final public class TechRequirementFragment extends BaseFragment {
    /**
     * Replaced with a new adapter each time onViewCreated runs, and filled with the requirement
     * strings there.
     */
    public TechRequirementAdapter techRequirementAdapter;

    @Override
    public ToolbarConfig getToolbarConfig() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        // The single menu id is copied into a mutable ArrayList for ToolbarConfig.
        List menuIds = Collections.singletonList(R.id.menuMore);
        MenuItemClickListener menuClickListener = new MenuItemClickListener(this);
        Objects.requireNonNull(menuIds);
        arrayList.addAll(menuIds);
        // Unlike the take-picture screen, the back-arrow attribute and navigation listener are
        // always set here, whatever the proctoring setting.
        return new ToolbarConfig(R.id.toolbar, -1, "", "", -1, -1, -1, R.attr.attAppBackArrow,
                R.menu.navigation_menu, new TechRequirementClickListener(this, 2), arrayList,
                menuClickListener, null, -1, false, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);

        // The holder's reference is cleared whether or not the dialog was showing, so a dismissed
        // or hidden dialog is not kept in the static field.
        try {
            if (ProgressDialogHolder.dialog != null) {
                Objects.requireNonNull(ProgressDialogHolder.dialog);
                if (ProgressDialogHolder.dialog.isShowing()) {
                    Dialog dialog = ProgressDialogHolder.dialog;
                    Objects.requireNonNull(dialog);
                    dialog.dismiss();
                }
                ProgressDialogHolder.dialog = null;
            }
        } catch (Exception exception) {
            // a failed dismissal is ignored
        }

        techRequirementAdapter = new TechRequirementAdapter();
        RecyclerView recyclerView = ((FragmentTechRequirementBinding) getBinding()).rvTechReq;
        recyclerView.setAdapter(techRequirementAdapter);
        // Item spacing comes from the dimen_20dp dimension resource.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(requireActivity(), R.dimen.dimen_20dp));
        String[] stringArray = getResources().getStringArray(R.array.arr_tech_requirements);
        // Copied into an ArrayList, so the adapter gets a growable list instead of the fixed-size
        // Arrays.asList view.
        ArrayList list = new ArrayList<>(Arrays.asList(stringArray));
        techRequirementAdapter.setItems(list);
        ((FragmentTechRequirementBinding) getBinding()).btnMsgBella.setOnClickListener(new TechRequirementClickListener(this, 0));
        ((FragmentTechRequirementBinding) getBinding()).btnNext.setOnClickListener(new TechRequirementClickListener(this, 1));
    }

    @Override
    public ViewBinding inflateBinding(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        // Inflated without attaching to the parent, which only supplies layout parameters.
        View inflate = layoutInflater.inflate(R.layout.fragment_tech_requirement, viewGroup, false);
        // missingId is set before each lookup, so it always names the view being sought, and the
        // first null ends the chain. For example, if btnMsgBella is found but btnNext is not,
        // missingId stays R.id.btnNext and the exception message ends with btnNext's resource
        // name.
        int missingId = R.id.btnMsgBella;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.btnMsgBella);
        if (appCompatButton != null) {
            missingId = R.id.btnNext;
            AppCompatButton appCompatButton2 = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.btnNext);
            if (appCompatButton2 != null) {
                missingId = R.id.guideline_end_tech_req;
                Guideline guideline = (Guideline) ViewBindings.findChildViewById(inflate, R.id.guideline_end_tech_req);
                if (guideline != null) {
                    missingId = R.id.guideline_start_tech_req;
                    Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(inflate, R.id.guideline_start_tech_req);
                    if (guideline2 != null) {
                        missingId = R.id.include;
                        View includeView = ViewBindings.findChildViewById(inflate, R.id.include);
                        if (includeView != null) {
                            // The included toolbar layout gets its own ToolbarBinding, nested in
                            // the fragment binding.
                            ToolbarBinding includeBinding = ToolbarBinding.bind(includeView);
                            missingId = R.id.rvTechReq;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.rvTechReq);
                            if (recyclerView != null) {
                                missingId = R.id.tvLabelTechReq;
                                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.tvLabelTechReq);
                                if (appCompatTextView != null) {
                                    missingId = R.id.whiteShadow;
                                    View whiteShadow = ViewBindings.findChildViewById(inflate, R.id.whiteShadow);
                                    if (whiteShadow != null) {
                                        // The inflated root must be a ConstraintLayout, or this
                                        // cast throws ClassCastException.
                                        return new FragmentTechRequirementBinding((ConstraintLayout) inflate, appCompatButton, appCompatButton2, guideline, guideline2, includeBinding, recyclerView, appCompatTextView, whiteShadow);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public String getScreenName() {
        return "TechRequirementFragment";
    }

    @Override
    public void onVisibilityChanged(boolean show) {
        // Shows or hides the message button as the base fragment reports visibility changes.
        AppCompatButton appCompatButton = ((FragmentTechRequirementBinding) getBinding()).btnMsgBella;
        ViewExtensions.setVisible(appCompatButton, show);
    }


}
