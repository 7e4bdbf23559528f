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

import d.ViewBindingUtils;

import ej.FragmentFaqsBinding;
import ej.ToolbarBinding;

import fk.MenuHelper;

import h1.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import jn.Reflection;

import k2.ViewBinding;

import mf.BackClickListener;

import mj.MenuItemClickListener;

import nl.ItemSpacingDecoration;

import ql.KotlinIntrinsics;
import ql.ViewExtensions;

import app.toolbar.ToolbarConfig;

import zi.ScreenType;

import zm.Lazy;

/**
 * Lists FAQs and offers a button that opens the chat. fragmentFaqsBinding is set only by
 * inflateBinding, and every method here that reads it throws if that has not run.
 */
public final class FaqsFragment extends wj.ToolbarFragment implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public FragmentFaqsBinding fragmentFaqsBinding;
    public final Lazy viewModelDelegate;
    public oj.FaqsAdapter faqAdapter = new oj.FaqsAdapter();
    public final View.OnClickListener backArrowListener = new BackClickListener(this);
    public final MenuItem.OnMenuItemClickListener menuMoreListener = new MenuItemClickListener(this);

    /**
     * createViewModelLazy builds the view model lazily, so nothing exists until the first getValue
     * call in M0 or onViewCreated.
     */
    public FaqsFragment() {
        FaqsFragment$OwnerProducer ownerProducer = new FaqsFragment$OwnerProducer(this);
        this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.a(FaqViewModel.class), new FaqsFragment$StoreProducer(ownerProducer), null);
    }

    @Override
    public ScreenType getAnalyticsScreen() {
        return ScreenType.FAQ;
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        // The toolbar shows the back arrow and a single menu entry, menuMore, handled by
        // menuMoreListener. The ID list is copied into a new list before it goes into the config.
        ArrayList arrayList = new ArrayList();
        List menuItems = MenuHelper.listOf(R.id.menuMore);
        MenuItem.OnMenuItemClickListener onMenuItemClickListener = this.menuMoreListener;
        KotlinIntrinsics.checkNotNull(menuItems);
        arrayList.addAll(menuItems);
        View.OnClickListener onClickListener = this.backArrowListener;
        return new ToolbarConfig(R.id.toolbar, -1, "", "", -1, -1, -1, R.attr.attAppBackArrow, R.menu.navigation_menu, onClickListener, arrayList, onMenuItemClickListener, null, -1, false, false);
    }

    @Override
    public String getFragmentTag() {
        return "FaqsFragment";
    }

    @Override
    public void setBottomVisibility(boolean z) {
        // The message button and its shadow strip are always shown or hidden together.
        AppCompatButton appCompatButton = ((FragmentFaqsBinding) getBinding()).btnFaqMessage;
        KotlinIntrinsics.checkNotNullExpressionValue(appCompatButton, "binding.btnFaqMessage");
        ViewExtensions.setVisible(appCompatButton, z);
        View view = ((FragmentFaqsBinding) getBinding()).whiteShadow;
        KotlinIntrinsics.checkNotNullExpressionValue(view, "binding.whiteShadow");
        ViewExtensions.setVisible(view, z);
    }

    @Override
    public void M0(Bundle bundle) {
        super.M0(bundle);
        // Starts the FAQ fetch through the view model's repository each time this runs. The screen
        // name is set after the call has started.
        FaqViewModel viewModel = (FaqViewModel) this.viewModelDelegate.getValue();
        KotlinIntrinsics.checkValue(viewModel.params);
        viewModel.repository.execute(new wj.FetchFaqsCallback(viewModel));
        setScreenName("faq");
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        KotlinIntrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        FragmentFaqsBinding binding = this.fragmentFaqsBinding;
        if (binding == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("fragmentFaqsBinding");
            throw null;
        }
        // The adapter is attached before the observer below is registered, so the first list the
        // LiveData delivers has an adapter to go to.
        binding.rvFaqs.setAdapter(this.faqAdapter);
        FragmentFaqsBinding binding2 = this.fragmentFaqsBinding;
        if (binding2 == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("fragmentFaqsBinding");
            throw null;
        }
        // Adds dimen_30dp spacing between FAQ items.
        binding2.rvFaqs.g(new ItemSpacingDecoration(m1(), R.dimen.dimen_30dp));
        FragmentFaqsBinding binding3 = this.fragmentFaqsBinding;
        if (binding3 == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("fragmentFaqsBinding");
            throw null;
        }
        binding3.btnFaqMessage.setOnClickListener(this);
        LiveData liveData = ((FaqViewModel) this.viewModelDelegate.getValue()).faqs;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        KotlinIntrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        // Observing with the view's lifecycle owner stops updates when the view is destroyed. It
        // also keeps observers from piling up when the view is created again.
        liveData.observe(viewLifecycleOwner, new wj.FaqsObserver<>(this));
        FragmentFaqsBinding binding4 = this.fragmentFaqsBinding;
        if (binding4 == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("fragmentFaqsBinding");
            throw null;
        }
        ViewUtils.setAccessibilityHeading(binding4.tvTitleText, true);
    }

    @Override
    public void onClick(View view) {
        FragmentFaqsBinding binding = this.fragmentFaqsBinding;
        if (binding == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("fragmentFaqsBinding");
            throw null;
        }
        // Only the message button is handled. It opens the chat with chat_identifier set to "faq".
        if (KotlinIntrinsics.areEqual(view, binding.btnFaqMessage)) {
            Bundle bundle = new Bundle();
            bundle.putString("chat_identifier", "faq");
            navigateWithArgs(R.id.action_faqsFragment_to_chat_fragment, bundle);
        }
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        KotlinIntrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_faqs, viewGroup, false);
        // i tracks the ID being looked up, so the exception below names the first missing view.
        // The view with ID btnFaqMsgBella becomes the binding's btnFaqMessage field.
        int i = R.id.btnFaqMsgBella;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindingUtils.findChildViewById(inflate, R.id.btnFaqMsgBella);
        if (appCompatButton != null) {
            i = R.id.guidelineEnd;
            Guideline guideline = (Guideline) ViewBindingUtils.findChildViewById(inflate, R.id.guidelineEnd);
            if (guideline != null) {
                i = R.id.guidelineStart;
                Guideline guideline2 = (Guideline) ViewBindingUtils.findChildViewById(inflate, R.id.guidelineStart);
                if (guideline2 != null) {
                    i = R.id.rvFaqs;
                    RecyclerView recyclerView = (RecyclerView) ViewBindingUtils.findChildViewById(inflate, R.id.rvFaqs);
                    if (recyclerView != null) {
                        i = R.id.toolbar_faqs;
                        View toolbarView = ViewBindingUtils.findChildViewById(inflate, R.id.toolbar_faqs);
                        if (toolbarView != null) {
                            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                            i = R.id.tvTitleText;
                            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindingUtils.findChildViewById(inflate, R.id.tvTitleText);
                            if (appCompatTextView != null) {
                                i = R.id.whiteShadow;
                                View shadowView = ViewBindingUtils.findChildViewById(inflate, R.id.whiteShadow);
                                if (shadowView != null) {
                                    // The binding is kept in fragmentFaqsBinding so onViewCreated
                                    // and onClick can reach the views.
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
