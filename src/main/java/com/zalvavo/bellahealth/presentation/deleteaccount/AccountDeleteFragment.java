package com.zalvavo.bellahealth.presentation.deleteaccount;

import progress.DialogHolder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.views.ObservableWebView;

import kotlin.Unit;

import app.toolbar.ToolbarConfig;

import support.ViewBindingUtils;

import databinding.FragmentWebviewBinding;
import databinding.ToolbarBinding;

import viewbinding.ViewBinding;

import clicks.BackClickListener;

import windows.DialogWindows;

import base.BackPressedCallback;
import base.BaseFragment;

import utils.KotlinIntrinsics;

import compat.ResourceHolder;

import web.WebClient;

import java.util.ArrayList;

/**
 * Shows a support web page behind the shared progress dialog. Pressing back leaves with a logout
 * result.
 */
public final class AccountDeleteFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onConnectionChanged(boolean connected) {
    }

    @Override
    public String getScreenName() {
        return "AccountDeleteFragment";
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        ArrayList menuList = new ArrayList<>();

        BackClickListener backClickListener =  new BackClickListener(this);
        return new ToolbarConfig(
                R.id.toolbar,
                -1,
                "",
                "",
                -1,
                -1,
                -1,
                R.attr.attAppBackArrow,
                -1,
                backClickListener,
                menuList,
                null,
                null,
                -1,
                false,
                false
        );
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        KotlinIntrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context it = i0();

        // The progress dialog is shown only when a context is returned; the page loads either way.
        if (it != null) {

            // DialogHolder.dialog is static and shared between screens. It is built only when
            // absent, so one left by another screen is reused.
            if (DialogHolder.dialog == null) {
                DialogHolder.dialog = new Dialog(it, R.style.AlertDialogTheme);
                KotlinIntrinsics.checkNotNull(DialogHolder.dialog);
                DialogHolder.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                KotlinIntrinsics.checkNotNull(DialogHolder.dialog);
                DialogHolder.dialog.setContentView(R.layout.dialog_progress_standard);
                Window dialogWindow = DialogWindows.getWindow(DialogHolder.dialog);
                Object lock = ResourceHolder.lock;
                // A transparent window background leaves only the layout's own drawing visible.
                dialogWindow.setBackgroundDrawable(
                        new ColorDrawable(
                                ResourceHolder.ColorResolver.getColor(it, android.R.color.transparent))
                );

                KotlinIntrinsics.checkNotNull(DialogHolder.dialog);
                // Not cancelable: back presses and outside touches do not close it, so it stays
                // until code dismisses it.
                DialogHolder.dialog.setCancelable(false);
            }

            KotlinIntrinsics.checkNotNull(DialogHolder.dialog);
            // Shown only when not already visible. A failure to show is logged and the setup
            // continues.
            if (!DialogHolder.dialog.isShowing()) {
                try {
                    KotlinIntrinsics.checkNotNull(DialogHolder.dialog);
                    DialogHolder.dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        WebView webView = ((FragmentWebviewBinding) getBinding()).webView;
        WebSettings webSettings = webView.getSettings();
        // Script and automatic window opening are turned on before the page loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebClient());
        webView.loadUrl("https://support.example/servicedesk/customer/portal/3/create/29");

        // For the lifetime of this view, back presses go through navigateBackWithLogout.
        k1().mOnBackPressedDispatcher.addCallback(
                getViewLifecycleOwner(),
                new BackPressedCallback(
                        callback -> {
                            navigateBackWithLogout();
                            return Unit.INSTANCE;
                        }
                )
        );

    }

    /**
     * Writes "logout" under "key" into that back stack entry's saved state before navigating, so
     * the value is already there when the receiving screen reads it. With no nav controller,
     * nothing is written and no navigation happens.
     */
    public final void navigateBackWithLogout() {
        NavController navController = this.navController;
        if (navController != null) {
            NavBackStackEntry backStackEntry = navController.e();
            if (backStackEntry != null) {
                SavedStateHandle savedStateHandle = backStackEntry.getSavedStateHandle();
                if (savedStateHandle != null) {
                    savedStateHandle.b("key", "logout");
                }
            }
        }
        NavController currentNavController = this.navController;
        if (currentNavController != null) {
            currentNavController.i();
        }
    }

    @Override
    public ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        KotlinIntrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        View root = layoutInflater.inflate(R.layout.fragment_webview,
                viewGroup,
                false);
        int id = R.id.guidelineEndWebView;
        Guideline guideline1 = (Guideline) ViewBindingUtils.findChildViewById(root,
                id);
        if (guideline1 != null) {
            id = R.id.guidelineStartWebView;
            Guideline guideline2 = (Guideline) ViewBindingUtils.findChildViewById(root,
                    id);
            if (guideline2 != null) {
                id = R.id.toolBarWebView;
                View toolbarView = ViewBindingUtils.findChildViewById(root, id);
                if (toolbarView != null) {
                    ToolbarBinding toolbarWebView = ToolbarBinding.bind(toolbarView);
                    id = R.id.webView;
                    ObservableWebView observableWebView = (ObservableWebView) ViewBindingUtils.findChildViewById(root,
                            id);
                    if (observableWebView != null) {
                        return new FragmentWebviewBinding((ConstraintLayout) root,
                                guideline1,
                                guideline2,
                                toolbarWebView,
                                observableWebView);
                    }
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
