/*
 * Runs the chat screen: it reads a chat identifier from its arguments, builds its view binding by
 * hand, and colours the status bar and toolbar from theme attributes. onViewCreated then picks one
 * of three paths. With no identifier it shows an error dialog. When the shared
 * MainActivityViewModel reports messaging disabled, it shows a message dialog. Otherwise it asks
 * getSharedViewModel() to load the chat. It then observes chatMessaging and chatEvents for the
 * view's lifetime and takes over back presses to disable the connection before navigating back.
 * onCreate must run first because it sets chatIdentifier, which onViewCreated reads.
 */
package com.zalvavo.bellahealth.presentation.chat;

import progress.ProgressDialogHolder;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.data.firebase.entity.ChatMessaging;
import com.zalvavo.bellahealth.presentation.main.MainActivityViewModel;

import app.toolbar.ToolbarConfig;

import androidx.viewbinding.ViewBindings;

import databinding.FragmentChatBinding;
import databinding.ToolbarBinding;

import java.util.Collections;

import il.DialogConfig;
import il.DialogManager;

import androidx.viewbinding.ViewBinding;

import tasks.DelayedStateUpdate;

import clicks.BackClickListener;

import menu.MenuItemClickListener;

import util.DrawableUtils;
import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import zi.ScreenType;


import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;
import chatbase.ChatErrorCallback;
import chatbase.ChatMessagingObserver;
import chatbase.ChatStateObserver;

public final class ChatFragment extends BaseFragment {
    public static final int DEFAULT_FLAG = 0;

    /**
     * The "default" value lasts only until onCreate, which always overwrites this field with the
     * argument value or with null.
     */
    public String chatIdentifier = "default";

    /**
     * Set only by inflateBinding; onViewCreated checks it for null before styling the toolbar.
     */
    public FragmentChatBinding binding;

    /**
     * Assigned in onViewCreated from the main_graph back stack entry, so it stays null until the
     * view exists.
     */
    public MainActivityViewModel mainActivityViewModel;

    /**
     * Both listeners are created once per fragment instance and handed to the toolbar through
     * getToolbarConfig.
     */
    public final View.OnClickListener navigationClickListener = new BackClickListener(this);
    public final MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItemClickListener(this);

    @Override
    public String getScreenName() {
        return "ChatFragment";
    }

    /**
     * Builds a toolbar with the white close icon attribute and the white navigation menu, where
     * menuMore is the only entry in the menu list and taps go to menuItemClickListener.
     */
    @Override
    public ToolbarConfig getToolbarConfig() {
        List menuList = new ArrayList<>();

        List configList = Collections.singletonList(R.id.menuMore);
        Intrinsics.checkNotNull(configList);
        menuList.addAll(configList);

        return new ToolbarConfig(
                R.id.toolbar,
                -1,
                "",
                "",
                -1,
                -1,
                -1,
                R.attr.attAppCloseWhite,
                R.menu.navigation_menu_white,
                this.navigationClickListener,
                menuList,
                this.menuItemClickListener,
                null,
                -1,
                false,
                false
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // getString returns null when the key is absent, so a missing bundle or a missing key both
        // give null, and that null selects the error dialog path in onViewCreated.
        chatIdentifier = arg != null ? arg.getString("chat_identifier") : null;
    }


    @Override
    public void onDestroyView() {
        // Runs before super so the soft input mode is reset to adjust nothing while the activity
        // is still reachable; requireActivity throws if the fragment is already detached.
        Activity activityUm = requireActivity();
        activityUm.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        );
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Scoping the provider to the main_graph back stack entry shares one MainActivityViewModel
        // with every destination in that graph; getBackStackEntry throws if main_graph is not on
        // the back stack.
        ViewModelStoreOwner graph = NavHostFragment.findNavController(this).getBackStackEntry(R.id.main_graph);
        mainActivityViewModel = new ViewModelProvider(graph, getDefaultViewModelProviderFactory()).get(MainActivityViewModel.class);

        Activity activityUm = getActivity();
        if (activityUm != null) {
            int ID_STATUS_BAR_COLOR = R.attr.attAppColorStatusBarChat;
            activityUm.getWindow().setStatusBarColor(DrawableUtils.getThemeColor(activityUm, ID_STATUS_BAR_COLOR));
            // binding is null only if inflateBinding has not run, and in that case the toolbar
            // styling is skipped while the status bar colour is still applied.
            if (binding != null) {
                ToolbarBinding toolbarBinding = (ToolbarBinding) binding.includeToolbar;
                if (toolbarBinding != null && toolbarBinding.toolbar != null) {
                    MaterialToolbar materialToolbar = (MaterialToolbar) toolbarBinding.toolbar;
                    Drawable navigationIcon = materialToolbar.getNavigationIcon();
                    if (navigationIcon != null) {
                        // SRC_ATOP replaces the icon's colour with white and keeps its alpha
                        // shape.
                        navigationIcon.setColorFilter(ContextCompat.getColor(activityUm, R.color.white), PorterDuff.Mode.SRC_ATOP);
                    }
                    materialToolbar.setBackgroundColor(DrawableUtils.getThemeColor(activityUm, R.attr.attAppColorToolBarChat));
                }
            }
        }
        // Any shared progress dialog is dismissed and cleared before the error dialog appears;
        // exceptions during dismissal are swallowed so the error dialog is still shown.
        if (chatIdentifier == null) {
            try {
                if (ProgressDialogHolder.dialog != null) {
                    Intrinsics.checkNotNull(ProgressDialogHolder.dialog);
                    if (ProgressDialogHolder.dialog.isShowing()) {
                        Intrinsics.checkNotNull(ProgressDialogHolder.dialog);
                        ProgressDialogHolder.dialog.dismiss();
                    }
                    // Clearing the static holder makes the next screen that needs it, such as
                    // AccountDeleteFragment, build a fresh dialog instead of reusing this one.
                    ProgressDialogHolder.dialog = null;
                }
            } catch (Exception ignored) {

            }


            // The dialog takes its title, message and button text from string resources, and
            // ChatErrorCallback handles the button tap.
            DialogManager.INSTANCE.show(
                    requireContext(),
                    new DialogConfig(
                            false,
                            false,
                            "",
                            "",
                            "",
                            "",
                            "",
                            R.string.error_title,
                            R.string.unmanaged_error,
                            R.string.ok,
                            -1,
                            -1,
                            -1,
                            new ChatErrorCallback(),
                            null,
                            null,
                            null
                    )
            );
        } else {
            // Messaging counts as disabled only when the LiveData value is non-null and
            // enableMessaging equals Boolean.FALSE. A null value, a null flag or TRUE all load the
            // chat.
            if (mainActivityViewModel.chatMessaging.getValue() != null ? Intrinsics.areEqual(mainActivityViewModel.chatMessaging.getValue().getEnableMessaging(), Boolean.FALSE) : false) {
                ChatMessaging messaging = mainActivityViewModel.chatMessaging.getValue();
                // The title is passed as the dialog message, and a null title falls back to
                // chat_bella_disable_msg inside showMessageDialog.
                showMessageDialog(messaging != null ? messaging.getTitle() : null);
            } else {
                getSharedViewModel().loadChat(chatIdentifier);
            }
        }
        // Both observers are registered on every path and use the view lifecycle owner, so they
        // detach when the view is destroyed.
        mainActivityViewModel.chatMessaging.observe(getViewLifecycleOwner(), new ChatMessagingObserver<>(this));
        getSharedViewModel().chatEvents.observe(getViewLifecycleOwner(), new ChatStateObserver<>(this));
        // Looper.myLooper() here is the thread running onViewCreated, so DelayedStateUpdate runs
        // on that thread 400 ms later.
        new Handler(Looper.myLooper()).postDelayed(
                new DelayedStateUpdate(this), 400);
        requireActivity().getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // The connection is disabled before navigateBack so the chat stops before
                        // the screen leaves.
                        getSharedViewModel().connection.setEnabled(false);
                        navigateBack();
                    }
                }
        );
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        View root = layoutInflater.inflate(com.bellalovesme.health.qvue.android.R.layout.fragment_chat,
                viewGroup,
                false);
        int id = R.id.fragment_chat_container;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(root,
                id);
        if (frameLayout != null) {
            id = R.id.includeToolbar;
            View includeToolbar = ViewBindings.findChildViewById(root, id);
            if (includeToolbar != null) {
                binding = new FragmentChatBinding((FrameLayout) root, frameLayout, ToolbarBinding.bind(includeToolbar));
                return binding;
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    @Override
    public ScreenType getScreenType() {
        return ScreenType.CHAT;
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
    }


    /**
     * A null message falls back to the chat_bella_disable_msg string. The single OK button
     * dismisses the dialog and then leaves the screen.
     */
    public final void showMessageDialog(String messageStr) {
        if (messageStr == null) {
            messageStr = getString(R.string.chat_bella_disable_msg);
        }

        DialogManager.INSTANCE.show(
                requireContext(),
                new DialogConfig(
                        false,
                        false,
                        "",
                        messageStr,
                        "",
                        "",
                        "",
                        -1,
                        -1,
                        R.string.ok,
                        -1,
                        -1,
                        -1,
                        new DialogConfig.DialogCallback() {
                            @Override
                            public void onClick(Dialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // navigateBack runs even when the dialog argument is null.
                                navigateBack();
                            }
                        },
                        null,
                        null,
                        null
                )
        );
    }
}
