/*
 * Shows a list of FAQs with a button that opens chat, under a toolbar with a back arrow and one
 * menu item. onCreate creates the FaqViewModel and starts its repository call, and inflateBinding
 * builds the view binding and stores it. onViewCreated then attaches the RecyclerView adapter and
 * spacing, sets the button listener and observes the view model's faqs LiveData. The binding field
 * must be set by inflateBinding before onViewCreated or onClick run, or they throw. The chat
 * identifier "faq" is set in onCreate and is passed again as an argument when navigating to chat.
 */
package com.zalvavo.bellahealth.presentation.faq;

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
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;

import androidx.viewbinding.ViewBindings;

import databinding.FragmentFaqsBinding;
import databinding.ToolbarBinding;

import java.util.Collections;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Reflection;

import androidx.viewbinding.ViewBinding;

import mf.BackClickListener;

import mj.MenuItemClickListener;

import decoration.ItemSpacingDecoration;

import kotlin.jvm.internal.Intrinsics;
import extensions.ViewExtensions;

import app.toolbar.ToolbarConfig;

import zi.ScreenType;

import kotlin.Lazy;

import base.BaseFragment;

public final class FaqsFragment extends BaseFragment implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public FragmentFaqsBinding fragmentFaqsBinding;
    /**
     * Holds the lazily created FaqViewModel, scoped to this fragment's ViewModelStore; onCreate
     * and onViewCreated both read it through getValue, so they share one instance.
     */
    public final Lazy viewModelDelegate;
    /**
     * Created with the fragment and attached to rvFaqs in onViewCreated; because the field
     * outlives views, a recreated view gets the same adapter instance.
     */
    public oj.FaqsAdapter faqAdapter = new oj.FaqsAdapter();
    /**
     * Both listeners are built with this fragment once, at construction, and handed to the toolbar
     * in getToolbarConfig, so every config call reuses the same objects.
     */
    public final View.OnClickListener backArrowListener = new BackClickListener(this);
    public final MenuItem.OnMenuItemClickListener menuMoreListener = new MenuItemClickListener(this);

    /**
     * createViewModelLazy builds the view model lazily, so nothing exists until the first getValue
     * call in onCreate or onViewCreated.
     */
    public FaqsFragment() {
        this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(FaqViewModel.class), () -> getViewModelStore(), null);
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.FAQ;
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        // The single-item list holding menuMore is copied into a new ArrayList, so the
        // ToolbarConfig receives its own mutable list rather than the immutable singleton.
        ArrayList arrayList = new ArrayList();
        List menuItems = Collections.singletonList(R.id.menuMore);
        MenuItem.OnMenuItemClickListener onMenuItemClickListener = this.menuMoreListener;
        Intrinsics.checkNotNull(menuItems);
        arrayList.addAll(menuItems);
        View.OnClickListener onClickListener = this.backArrowListener;
        // Passes the toolbar id, the back-arrow attribute paired with backArrowListener, and
        // navigation_menu paired with menuMoreListener for the listed item.
        return new ToolbarConfig(R.id.toolbar, -1, "", "", -1, -1, -1, R.attr.attAppBackArrow, R.menu.navigation_menu, onClickListener, arrayList, onMenuItemClickListener, null, -1, false, false);
    }

    @Override
    public String getScreenName() {
        return "FaqsFragment";
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
        // The message button and the white shadow are shown or hidden together from the same flag.
        AppCompatButton appCompatButton = ((FragmentFaqsBinding) getBinding()).btnFaqMessage;
        Intrinsics.checkNotNullExpressionValue(appCompatButton, "binding.btnFaqMessage");
        ViewExtensions.setVisible(appCompatButton, enabled);
        View view = ((FragmentFaqsBinding) getBinding()).whiteShadow;
        Intrinsics.checkNotNullExpressionValue(view, "binding.whiteShadow");
        ViewExtensions.setVisible(view, enabled);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FaqViewModel viewModel = (FaqViewModel) this.viewModelDelegate.getValue();
        // Throws a NullPointerException if the view model has no params, before any fetch starts.
        Intrinsics.checkNotNull(viewModel.params);
        // Starts the repository work with a callback built around the view model; onViewCreated
        // observes the faqs LiveData separately.
        viewModel.repository.execute(new wj.FetchFaqsCallback(viewModel));
        setChatIdentifier("faq");
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Each use re-reads fragmentFaqsBinding and throws UninitializedPropertyAccessException if
        // inflateBinding has not stored it yet.
        FragmentFaqsBinding binding = this.fragmentFaqsBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentFaqsBinding");
            throw null;
        }
        binding.rvFaqs.setAdapter(this.faqAdapter);
        FragmentFaqsBinding binding2 = this.fragmentFaqsBinding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentFaqsBinding");
            throw null;
        }
        // Adds an ItemSpacingDecoration sized from the 30dp dimension resource.
        binding2.rvFaqs.addItemDecoration(new ItemSpacingDecoration(requireContext(), R.dimen.dimen_30dp));
        FragmentFaqsBinding binding3 = this.fragmentFaqsBinding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentFaqsBinding");
            throw null;
        }
        binding3.btnFaqMessage.setOnClickListener(this);
        LiveData liveData = ((FaqViewModel) this.viewModelDelegate.getValue()).faqs;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so updates never reach a torn-down view and each new view registers its own observer.
        liveData.observe(viewLifecycleOwner, new wj.FaqsObserver<>(this));
        FragmentFaqsBinding binding4 = this.fragmentFaqsBinding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentFaqsBinding");
            throw null;
        }
        // Marks the title as an accessibility heading so screen readers can jump to it.
        ViewCompat.setAccessibilityHeading(binding4.tvTitleText, true);
    }

    @Override
    public void onClick(View view) {
        FragmentFaqsBinding binding = this.fragmentFaqsBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentFaqsBinding");
            throw null;
        }
        // Only the message button reacts; the "faq" chat identifier in the bundle matches the one
        // set in onCreate.
        if (Intrinsics.areEqual(view, binding.btnFaqMessage)) {
            Bundle bundle = new Bundle();
            bundle.putString("chat_identifier", "faq");
            navigateWithArgs(R.id.action_faqsFragment_to_chat_fragment, bundle);
        }
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        // Inflates without attaching to the parent, because the framework attaches the fragment's
        // view itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_faqs, viewGroup, false);
        // i always holds the ID of the view being looked up, so when a lookup fails the exception
        // below names the first missing view; for example, a missing rvFaqs reports the resource
        // name of rvFaqs.
        int i = R.id.btnFaqMsgBella;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.btnFaqMsgBella);
        if (appCompatButton != null) {
            i = R.id.guidelineEnd;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(inflate, R.id.guidelineEnd);
            if (guideline != null) {
                i = R.id.guidelineStart;
                Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(inflate, R.id.guidelineStart);
                if (guideline2 != null) {
                    i = R.id.rvFaqs;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.rvFaqs);
                    if (recyclerView != null) {
                        i = R.id.toolbar_faqs;
                        View toolbarView = ViewBindings.findChildViewById(inflate, R.id.toolbar_faqs);
                        if (toolbarView != null) {
                            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                            i = R.id.tvTitleText;
                            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.tvTitleText);
                            if (appCompatTextView != null) {
                                i = R.id.whiteShadow;
                                View shadowView = ViewBindings.findChildViewById(inflate, R.id.whiteShadow);
                                if (shadowView != null) {
                                    // Stores the binding in fragmentFaqsBinding as well as
                                    // returning it, because onViewCreated and onClick read this
                                    // field.
                                    return (FragmentFaqsBinding) (this.fragmentFaqsBinding = new FragmentFaqsBinding((ConstraintLayout) inflate, appCompatButton, guideline, guideline2, recyclerView, toolbarBinding, appCompatTextView, shadowView));
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
