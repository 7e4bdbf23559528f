/*
 * Displays a document passed in the fragment arguments as a parcelable Doc, with its title,
 * optional suggestion text and web content, and a Continue button that starts disabled. The
 * boolean argument "is_from_welcome_menu" is read separately by getToolbarConfig and
 * onViewCreated. When it is true, the toolbar gets an extra menu item and the Continue controls
 * are hidden. inflateBinding builds the TermsPolicyConsentBinding that onViewCreated then reads
 * through getBinding. onViewCreated wires the click and scroll listeners, observes the view
 * model's docContent, and asks the view model's repository to fetch content by the doc's rcKey.
 */
package com.zalvavo.bellahealth.presentation.termsandcondition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.model.local.Doc;
import com.zalvavo.bellahealth.views.ObservableWebView;

import base.BaseFragment;

import androidx.viewbinding.ViewBindings;

import databinding.TermsPolicyConsentBinding;
import databinding.ToolbarBinding;

import doc.ClickListener;
import doc.RcKeyCallback;
import doc.ScrollChangedListener;

import extensions.ViewExtensions;

import androidx.core.view.ViewCompat;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Reflection;

import androidx.viewbinding.ViewBinding;

import menu.MenuItemClickListener;

import observer.LanguageSettingsObserver;

import kotlin.jvm.internal.Intrinsics;

import app.toolbar.ToolbarConfig;

import kotlin.Lazy;
import kotlin.NotImplementedError;

public final class DocFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Lazily creates a DocViewModel scoped to this fragment's own ViewModelStore. It is built on
     * the first getValue call, which in the shown code happens in onViewCreated.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(DocViewModel.class), () -> getViewModelStore(), null);
    public boolean isTermsAccepted;

    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onVisibilityChanged(final boolean enabled) {
        throw new NotImplementedError(Intrinsics.stringPlus("An operation is not implemented: ", "Not yet implemented"));
    }

    @Override
    public String getScreenName() {
        return "DocFragment";
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        // The menu listener stays null and the menu id list stays empty unless the fragment was
        // opened from the welcome menu.
        MenuItemClickListener onMenuItemClick = null;
        ArrayList arrayList = new ArrayList();
        final ClickListener onBackPress = new ClickListener(this);
        Bundle arguments = this.getArguments();
        // Missing arguments are treated the same as the flag being false.
        boolean b = false;
        if (arguments != null) {
            b = arguments.getBoolean("is_from_welcome_menu", false);
        }
        if (b) {
            // Only menuMore is added. The singletonList result is never null, so the following
            // check always passes.
            final List menuIds = Collections.singletonList(R.id.menuMore);
            final MenuItemClickListener onMenuItemClick2 = new MenuItemClickListener(this);
            Intrinsics.checkNotNull(menuIds);
            arrayList.addAll(menuIds);
            onMenuItemClick = onMenuItemClick2;
        }
        // Builds the config with the back-press listener and navigation_menu. Outside the welcome
        // flow the menu id list is empty and the menu click listener is null; inside it they hold
        // menuMore and a MenuItemClickListener for this fragment.
        return new ToolbarConfig(R.id.toolbar, -1, "", "", -1, -1, -1, R.attr.attAppBackArrow, R.menu.navigation_menu, onBackPress, arrayList, onMenuItemClick, null, -1, false, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((TermsPolicyConsentBinding)this.getBinding()).btnDocContinue.setOnClickListener((View.OnClickListener)this);
        ((TermsPolicyConsentBinding)this.getBinding()).webView.setOnScrollChangedCallback(new ScrollChangedListener(this));
        ((DocViewModel)this.viewModel.getValue()).docContent.observe(this.getViewLifecycleOwner(), new LanguageSettingsObserver(this));
        Bundle arguments;
        Doc doc;
        // doc ends up null when there are no arguments or no "doc" entry. In that case the title
        // is set to null and no content fetch is started.
        if ((arguments = this.getArguments()) == null) {
            doc = null;
        }
        else {
            doc = (Doc)arguments.getParcelable("doc");
        }
        // The same flag read in getToolbarConfig, with the same default of false when arguments
        // are absent.
        Bundle arguments2 = this.getArguments();
        boolean b = false;
        if (arguments2 != null) {
            b = arguments2.getBoolean("is_from_welcome_menu", false);
        }
        // Continue button, its shadow and the suggestion text only show outside the welcome flow
        if (b) {
            final AppCompatButton appCompatButton = ((TermsPolicyConsentBinding)this.getBinding()).btnDocContinue;
            Intrinsics.checkNotNullExpressionValue(appCompatButton, "binding.btnDocContinue");
            ViewExtensions.hide(appCompatButton);
            final View view2 = ((TermsPolicyConsentBinding)this.getBinding()).whiteShadow;
            Intrinsics.checkNotNullExpressionValue(view2, "binding.whiteShadow");
            ViewExtensions.hide(view2);
            final AppCompatTextView appCompatTextView = ((TermsPolicyConsentBinding)this.getBinding()).tvSuggestionTermPolicy;
            Intrinsics.checkNotNullExpressionValue(appCompatTextView, "binding.tvSuggestionTermPolicy");
            ViewExtensions.hide(appCompatTextView);
        }
        else {
            // The button and whiteShadow are made visible here and then immediately disabled
            // below, so the user sees Continue but cannot press it. Nothing in this method
            // re-enables it.
            AppCompatButton appCompatButton2 = ((TermsPolicyConsentBinding)this.getBinding()).btnDocContinue;
            Intrinsics.checkNotNullExpressionValue(appCompatButton2, "binding.btnDocContinue");
            ViewExtensions.show(appCompatButton2);
            final View view3 = ((TermsPolicyConsentBinding)this.getBinding()).whiteShadow;
            Intrinsics.checkNotNullExpressionValue(view3, "binding.whiteShadow");
            ViewExtensions.show(view3);
            appCompatButton2 = ((TermsPolicyConsentBinding)this.getBinding()).btnDocContinue;
            Intrinsics.checkNotNullExpressionValue(appCompatButton2, "binding.btnDocContinue");
            ViewExtensions.disable(appCompatButton2);
            final View view4 = ((TermsPolicyConsentBinding)this.getBinding()).whiteShadow;
            Intrinsics.checkNotNullExpressionValue(view4, "binding.whiteShadow");
            ViewExtensions.disable(view4);
            final AppCompatTextView appCompatTextView = ((TermsPolicyConsentBinding)this.getBinding()).tvSuggestionTermPolicy;
            Intrinsics.checkNotNullExpressionValue(appCompatTextView, "binding.tvSuggestionTermPolicy");
            ViewExtensions.show(appCompatTextView);
            ((TermsPolicyConsentBinding)this.getBinding()).tvSuggestionTermPolicy.setText((CharSequence)((doc == null) ? null : doc.getSuggestion()));
        }
        if (Intrinsics.areEqual((Object)"qVue", (Object)"qVue") ? true : Intrinsics.areEqual((Object)"qVue", (Object)"qVueInternal")) {
            final View view5 = ((TermsPolicyConsentBinding)this.getBinding()).shadowView;
            Intrinsics.checkNotNullExpressionValue(view5, "binding.shadowView");
            ViewExtensions.show(view5);
        }
        else {
            final View view6 = ((TermsPolicyConsentBinding)this.getBinding()).shadowView;
            Intrinsics.checkNotNullExpressionValue(view6, "binding.shadowView");
            ViewExtensions.hide(view6);
        }
        ((TermsPolicyConsentBinding)this.getBinding()).tvTitleTermPolicyContent.setText((CharSequence)((doc != null) ? doc.getTitle() : null));
        // Marks the title as a heading so accessibility services can navigate to it.
        ViewCompat.setAccessibilityHeading(((TermsPolicyConsentBinding)this.getBinding()).tvTitleTermPolicyContent, true);
        // Content is requested only when both doc and its rcKey are non-null. Otherwise
        // loadingState is left untouched and nothing fills docContent from here.
        if (doc != null) {
            final String rcKey = doc.getRcKey();
            if (rcKey != null) {
                final DocViewModel docViewModel = (DocViewModel)this.viewModel.getValue();
                Objects.requireNonNull(docViewModel);
                Intrinsics.checkNotNullParameter(rcKey, "rcKey");
                // Loading is set to true before the request starts, so observers see the loading
                // state before RcKeyCallback, which holds the view model, handles the result.
                docViewModel.loadingState.setValue(true);
                docViewModel.repository.fetchContent(rcKey, new RcKeyCallback(docViewModel));
            }
        }
    }

    @Override
    public ViewBinding inflateBinding(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        final View inflate = layoutInflater.inflate(R.layout.fragment_terms_policy_consent, viewGroup, false);
        int i = R.id.btn_doc_continue;
        final AppCompatButton appCompatButton = (AppCompatButton)ViewBindings.findChildViewById(inflate, R.id.btn_doc_continue);
        if (appCompatButton != null) {
            i = R.id.guideline_end_terms_policy;
            final Guideline guideline = (Guideline)ViewBindings.findChildViewById(inflate, R.id.guideline_end_terms_policy);
            if (guideline != null) {
                i = R.id.guideline_start_terms_policy;
                final Guideline guideline2 = (Guideline)ViewBindings.findChildViewById(inflate, R.id.guideline_start_terms_policy);
                if (guideline2 != null) {
                    i = R.id.shadowView;
                    final View shadowView = ViewBindings.findChildViewById(inflate, R.id.shadowView);
                    if (shadowView != null) {
                        i = R.id.toolbar_terms_policy;
                        final View toolbarView = ViewBindings.findChildViewById(inflate, R.id.toolbar_terms_policy);
                        if (toolbarView != null) {
                            // The included toolbar view gets its own nested ToolbarBinding rather
                            // than being stored as a plain View.
                            final ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                            i = R.id.tv_suggestion_term_policy;
                            final AppCompatTextView appCompatTextView = (AppCompatTextView)ViewBindings.findChildViewById(inflate, R.id.tv_suggestion_term_policy);
                            if (appCompatTextView != null) {
                                i = R.id.tv_title_term_policy_content;
                                final AppCompatTextView appCompatTextView2 = (AppCompatTextView)ViewBindings.findChildViewById(inflate, R.id.tv_title_term_policy_content);
                                if (appCompatTextView2 != null) {
                                    i = R.id.webView;
                                    final ObservableWebView observableWebView = (ObservableWebView)ViewBindings.findChildViewById(inflate, R.id.webView);
                                    if (observableWebView != null) {
                                        i = R.id.whiteShadow;
                                        final View whiteShadow = ViewBindings.findChildViewById(inflate, R.id.whiteShadow);
                                        if (whiteShadow != null) {
                                            // Reached only when all nine child lookups return
                                            // non-null. The root view is cast to ConstraintLayout.
                                            return new TermsPolicyConsentBinding((ConstraintLayout)inflate, appCompatButton, guideline, guideline2, shadowView, toolbarBinding, appCompatTextView, appCompatTextView2, observableWebView, whiteShadow);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any child lookup returns null. getResourceName turns the pending id into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    // Gives outside callbacks access to this fragment's binding
    public static final TermsPolicyConsentBinding accessBinding(final DocFragment fragment) {
        return (TermsPolicyConsentBinding)fragment.getBinding();
    }

    @Override
    public void onClick(final View view) {
        // Only the Continue button leads to onContinue. Any other view that might share this
        // listener is ignored. In this file only btnDocContinue is registered with it.
        if (Intrinsics.areEqual((Object)view, (Object)((TermsPolicyConsentBinding)this.getBinding()).btnDocContinue)) {
            this.onContinue();
        }
    }
}
