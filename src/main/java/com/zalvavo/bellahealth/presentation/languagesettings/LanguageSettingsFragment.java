/*
 * Shows a list of languages in a RecyclerView, with continue and message buttons and a toolbar
 * that has a back arrow and one menu item. The constructor prepares a view model scoped to the
 * fragment, a lazily created adapter, and the toolbar listeners. inflateBinding builds and stores
 * the binding. onViewCreated then wires the buttons, attaches the adapter, and observes the view
 * model's languages so the list follows its updates. onDestroyView detaches the adapter, because
 * the adapter lives as long as the fragment while the views do not.
 */
package com.zalvavo.bellahealth.presentation.languagesettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import adapters.LanguageAdapter;

import base.BaseFragment;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import databinding.LanguageSettingsBinding;
import databinding.ToolbarBinding;

import decoration.ItemSpacingDecoration;

import extensions.ViewExtensions;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import kotlin.LazyKt;

import listeners.FragmentClickListener;
import listeners.LanguageItemClickListener;

import java.util.Collections;

import menulisteners.MenuItemClickListener;

import observers.LanguageSettingsObserver;

import app.toolbar.ToolbarConfig;

import androidx.core.view.ViewCompat;

public final class LanguageSettingsFragment extends BaseFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Null until inflateBinding assigns it. onViewCreated and onDestroyView dereference it
     * directly.
     */
    public LanguageSettingsBinding binding;
    /**
     * Created on the first getValue(), which happens in onViewCreated when the languages are
     * observed.
     */
    public final Lazy<LanguageSettingsViewModel> viewModel;
    /**
     * Built once per fragment instance and kept across view recreations, which is why
     * onDestroyView has to detach it from the old list.
     */
    public final Lazy<LanguageAdapter> adapter;
    /**
     * Built once in the constructor and handed to every ToolbarConfig made by getToolbarConfig.
     */
    public final MenuItem.OnMenuItemClickListener menuItemListener;
    /**
     * Built with the argument 2, while onViewCreated builds the same listener class with 0 and 1
     * for the two buttons.
     */
    public final View.OnClickListener navigationClickListener;

    public LanguageSettingsFragment() {
        // The fragment itself owns the store that backs the view model
        Function0<ViewModelStoreOwner> ownerProducer = () -> this;
        // The store lambda runs only when the view model is first requested. Passing null as the
        // factory producer leaves the library's default factory in use.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(LanguageSettingsViewModel.class),
                () -> ownerProducer.invoke().getViewModelStore(), null);
        this.adapter = LazyKt.lazy(() -> new LanguageAdapter());
        this.menuItemListener = new MenuItemClickListener(this);
        this.navigationClickListener = new FragmentClickListener(this, 2);
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        // A fresh mutable list is made on every call, filled with the one menu id
        // menuMore.
        ArrayList<Integer> menuItems = new ArrayList<>();
        List<Integer> menuIds = Collections.singletonList(com.bellalovesme.health.qvue.android.R.id.menuMore);
        menuItems.addAll(menuIds);
        // Passes the toolbar id, the back-arrow attribute, the navigation_menu resource, both
        // listeners and the menu id list. The remaining -1, empty-string, null and false arguments
        // are passed as they stand.
        return new ToolbarConfig(com.bellalovesme.health.qvue.android.R.id.toolbar, -1, "", "", -1, -1, -1,
                com.bellalovesme.health.qvue.android.R.attr.attAppBackArrow,
                com.bellalovesme.health.qvue.android.R.menu.navigation_menu, navigationClickListener, menuItems,
                menuItemListener, null, -1, false, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // binding is assigned in inflateBinding, so this method relies on inflateBinding having run
        // first.
        binding.btnContinue.setOnClickListener(new FragmentClickListener(this, 0));
        // Same listener class as the continue button, told apart by the argument 1 instead of 0.
        binding.btnMsgBella.setOnClickListener(new FragmentClickListener(this, 1));
        // Marks the title as an accessibility heading, so screen-reader users can jump to it.
        ViewCompat.setAccessibilityHeading(binding.tvLangSettingTitle, true);
        setChatIdentifier("default");
        // Observing with the view lifecycle owner stops delivery when the view is destroyed. Each
        // recreated view then adds one fresh observer, without piling up old ones.
        viewModel.getValue().languages.observe(getViewLifecycleOwner(), new LanguageSettingsObserver(this));
        // The first call to getLanguageAdapter creates the adapter. Later view recreations reuse
        // that same instance.
        binding.reyLangData.setAdapter(getLanguageAdapter());
        ((LanguageSettingsBinding) getBinding()).reyLangData.addItemDecoration(
                new ItemSpacingDecoration(requireActivity(), com.bellalovesme.health.qvue.android.R.dimen.dimen_10dp));
        // Reassigned every time the view is created, and the shared adapter keeps only the latest
        // listener.
        getLanguageAdapter().itemClickListener = new LanguageItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view, so the old list lets go of it and is not kept alive by it.
        binding.reyLangData.setAdapter(null);
        // The adapter is cleared before calling super, while the binding's views are still
        // reachable.
        super.onDestroyView();
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToParent is false, so the inflated view is returned unattached for the fragment to
        // place.
        View view = layoutInflater.inflate(com.bellalovesme.health.qvue.android.R.layout.language_settings_fragment,
                viewGroup, false);
        // id always holds the id of the view being looked up. When a lookup fails, the exception
        // below names exactly that first missing view.
        int id = com.bellalovesme.health.qvue.android.R.id.btnContinue;
        AppCompatButton btnContinue = (AppCompatButton) ViewBindings.findChildViewById(view,
                com.bellalovesme.health.qvue.android.R.id.btnContinue);
        // Each lookup is nested inside the previous one's success. For example, if btnContinue is
        // found but btnMsgBella is not, id still holds btnMsgBella's id when the chain falls
        // through to the throw.
        if (btnContinue != null) {
            id = com.bellalovesme.health.qvue.android.R.id.btnMsgBella;
            AppCompatButton btnMsgBella = (AppCompatButton) ViewBindings.findChildViewById(view,
                    com.bellalovesme.health.qvue.android.R.id.btnMsgBella);
            if (btnMsgBella != null) {
                id = com.bellalovesme.health.qvue.android.R.id.guidelineEnd;
                Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(view,
                        com.bellalovesme.health.qvue.android.R.id.guidelineEnd);
                if (guidelineEnd != null) {
                    id = com.bellalovesme.health.qvue.android.R.id.guidelineStart;
                    Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(view,
                            com.bellalovesme.health.qvue.android.R.id.guidelineStart);
                    if (guidelineStart != null) {
                        id = com.bellalovesme.health.qvue.android.R.id.reyLangData;
                        RecyclerView reyLangData = (RecyclerView) ViewBindings.findChildViewById(view,
                                com.bellalovesme.health.qvue.android.R.id.reyLangData);
                        if (reyLangData != null) {
                            id = com.bellalovesme.health.qvue.android.R.id.toolbarMain;
                            View toolbarMain = ViewBindings.findChildViewById(view,
                                    com.bellalovesme.health.qvue.android.R.id.toolbarMain);
                            if (toolbarMain != null) {
                                // The toolbar is an included layout, so it gets its own
                                // ToolbarBinding rather than a plain view.
                                ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarMain);
                                id = com.bellalovesme.health.qvue.android.R.id.tvLangSettingSubtitle;
                                AppCompatTextView tvLangSettingSubtitle = (AppCompatTextView) ViewBindings
                                        .findChildViewById(view,
                                                com.bellalovesme.health.qvue.android.R.id.tvLangSettingSubtitle);
                                if (tvLangSettingSubtitle != null) {
                                    id = com.bellalovesme.health.qvue.android.R.id.tvLangSettingTitle;
                                    AppCompatTextView tvLangSettingTitle = (AppCompatTextView) ViewBindings
                                            .findChildViewById(view,
                                                    com.bellalovesme.health.qvue.android.R.id.tvLangSettingTitle);
                                    if (tvLangSettingTitle != null) {
                                        id = com.bellalovesme.health.qvue.android.R.id.whiteShadow;
                                        View whiteShadow = ViewBindings.findChildViewById(view,
                                                com.bellalovesme.health.qvue.android.R.id.whiteShadow);
                                        if (whiteShadow != null) {
                                            // Assigning inside the return both stores the binding
                                            // in the field and hands it back to the caller.
                                            return binding = new LanguageSettingsBinding((ConstraintLayout) view,
                                                    btnContinue, btnMsgBella, guidelineEnd, guidelineStart,
                                                    reyLangData, toolbarBinding, tvLangSettingSubtitle,
                                                    tvLangSettingTitle, whiteShadow);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its resource name so the error message is readable.
        String resourceName = view.getResources().getResourceName(id);
        // Missing views fail fast here instead of leaving a null field for later code to trip
        // over.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public String getScreenName() {
        return "LanguageSettingsFragment";
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Needs a live view, because getBinding() is only set once inflateBinding has run.
        AppCompatButton btnMsgBella = ((LanguageSettingsBinding) getBinding()).btnMsgBella;
        // Shows or hides only the message button, following the visibility flag passed in.
        ViewExtensions.setVisible(btnMsgBella, visible);
    }

    public final LanguageAdapter getLanguageAdapter() {
        // The first call triggers construction of the adapter. Every later call returns the same
        // instance.
        return adapter.getValue();
    }
}
