/*
 * Shows a web page built from BuildConfig.API_BASE_URL in a WebView with JavaScript enabled,
 * behind a toolbar that has only a back arrow. On view creation it shows the static shared
 * progress dialog, creating it first if no other screen has left one. Both the toolbar's back
 * listener and the system back callback leave the screen. The system back path goes through
 * navigateBackWithLogout, which stores "logout" under "key" in the previous destination's
 * SavedStateHandle before popping. inflateBinding builds the binding by hand, and onViewCreated
 * casts getBinding() to that type.
 */
package com.zalvavo.bellahealth.presentation.deleteaccount;

import progress.ProgressDialogHolder;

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

import com.bellalovesme.health.qvue.android.BuildConfig;

import app.toolbar.ToolbarConfig;

import androidx.viewbinding.ViewBindings;

import databinding.FragmentWebviewBinding;
import databinding.ToolbarBinding;

import androidx.viewbinding.ViewBinding;

import clicks.BackClickListener;

import androidx.activity.OnBackPressedCallback;

import base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import web.WebClient;

import java.util.ArrayList;

public final class AccountDeleteFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onVisibilityChanged(boolean enabled) {
    }

    @Override
    public String getScreenName() {
        return "AccountDeleteFragment";
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        // The empty menu list, together with the -1 menu resource and the null menu listener,
        // gives a toolbar with no menu items.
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
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // With no context the progress dialog step is skipped entirely, and the WebView is still
        // set up.
        Context context = getContext();

        if (context != null) {

            // ProgressDialogHolder.dialog is static and shared between screens. It is built only if
            // absent, so one left by another screen is reused.
            if (ProgressDialogHolder.dialog == null) {
                // The dialog has no title, is not cancelable and uses a transparent window
                // background, so only the dialog_progress_standard content shows.
                ProgressDialogHolder.dialog = new Dialog(context, R.style.AlertDialogTheme);
                Intrinsics.checkNotNull(ProgressDialogHolder.dialog);
                ProgressDialogHolder.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Intrinsics.checkNotNull(ProgressDialogHolder.dialog);
                ProgressDialogHolder.dialog.setContentView(R.layout.dialog_progress_standard);
                Window dialogWindow = ProgressDialogHolder.dialog.getWindow();
                dialogWindow.setBackgroundDrawable(
                        new ColorDrawable(
                                ContextCompat.getColor(context, android.R.color.transparent))
                );

                Intrinsics.checkNotNull(ProgressDialogHolder.dialog);
                ProgressDialogHolder.dialog.setCancelable(false);
            }

            Intrinsics.checkNotNull(ProgressDialogHolder.dialog);
            // The dialog is shown only if it is not already showing; any exception from show is
            // printed and swallowed so WebView setup still runs.
            if (!ProgressDialogHolder.dialog.isShowing()) {
                try {
                    Intrinsics.checkNotNull(ProgressDialogHolder.dialog);
                    ProgressDialogHolder.dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The cast holds because inflateBinding in this class returns a FragmentWebviewBinding.
        WebView webView = ((FragmentWebviewBinding) getBinding()).webView;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page loading inside the view goes through WebClient, and both JavaScript and
        // automatically opened windows are allowed.
        webView.setWebViewClient(new WebClient());
        // The path is appended with no separator, so API_BASE_URL must end with a slash to form a
        // valid URL.
        webView.loadUrl(BuildConfig.API_BASE_URL + "servicedesk/customer/portal/3/create/29");

        // The callback is bound to the view lifecycle and is enabled from the start, so every
        // system back press on this screen goes through navigateBackWithLogout.
        requireActivity().getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                        public void handleOnBackPressed() {
                            navigateBackWithLogout();
                        }
                }
        );

    }

    /**
     * Writes "logout" under "key" into the previous back stack entry's SavedStateHandle so that
     * destination can read it once it is shown again, then pops. If there is no previous entry,
     * only the pop happens; if navController is null, nothing happens.
     */
    public final void navigateBackWithLogout() {
        NavController navController = this.navController;
        if (navController != null) {
            NavBackStackEntry backStackEntry = navController.getPreviousBackStackEntry();
            if (backStackEntry != null) {
                SavedStateHandle savedStateHandle = backStackEntry.getSavedStateHandle();
                if (savedStateHandle != null) {
                    savedStateHandle.set("key", "logout");
                }
            }
        }
        NavController currentNavController = this.navController;
        if (currentNavController != null) {
            currentNavController.popBackStack();
        }
    }

    /**
     * Checks four required children in order: end guideline, start guideline, toolbar and web
     * view. The variable id tracks the current lookup, so the exception names the first missing
     * view. For example, if the end guideline is found but the start guideline is not, the message
     * names guidelineStartWebView.
     */
    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        View root = layoutInflater.inflate(R.layout.fragment_webview,
                viewGroup,
                false);
        int id = R.id.guidelineEndWebView;
        Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(root,
                id);
        if (guideline1 != null) {
            id = R.id.guidelineStartWebView;
            Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(root,
                    id);
            if (guideline2 != null) {
                id = R.id.toolBarWebView;
                View toolbarView = ViewBindings.findChildViewById(root, id);
                if (toolbarView != null) {
                    ToolbarBinding toolbarWebView = ToolbarBinding.bind(toolbarView);
                    id = R.id.webView;
                    ObservableWebView observableWebView = (ObservableWebView) ViewBindings.findChildViewById(root,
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
