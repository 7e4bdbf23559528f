package com.zalvavo.bellahealth.presentation.chat;

import progress.DialogHolder;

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

import support.Strings;
import support.ViewBindingUtils;

import databinding.StripResultBinding;
import databinding.ToolbarBinding;

import collections.MenuHelper;

import alerts.DialogConfig;
import alerts.DialogManager;

import viewbinding.ViewBinding;

import tasks.DelayedStateUpdate;

import clicks.BackClickListener;

import menu.MenuItemClickListener;

import utils.DrawableUtils;
import utils.KotlinIntrinsics;

import compat.ResourceHolder;

import screens.ScreenType;

import factories.ViewModelFactory;

import java.util.ArrayList;
import java.util.List;

import chatbase.BaseChatFragment;
import chatbase.ChatErrorCallback;
import chatbase.ChatMessagingObserver;
import chatbase.ChatStateObserver;

/**
 * Chat screen that shares MainActivityViewModel across the main graph, then loads the chat named
 * in its arguments or shows a dialog instead.
 */
public final class ChatFragment extends BaseChatFragment {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Replaced by the argument value; it becomes null when there is no argument bundle or the key
     * is absent, and null takes the error-dialog path.
     */
    public String chatIdentifier = "default";

    /**
     * Set only by createBinding; onViewCreated checks it for null before styling the toolbar.
     */
    public StripResultBinding binding;

    public MainActivityViewModel mainActivityViewModel;

    public final View.OnClickListener navigationClickListener = new BackClickListener(this);
    public final MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItemClickListener(this);

    @Override
    public String getScreenName() {
        return "ChatFragment";
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        // The toolbar menu holds exactly one item, menuMore.
        List menuList = new ArrayList<>();

        List configList = MenuHelper.listOf(R.id.menuMore);
        KotlinIntrinsics.checkNotNull(configList);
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
    public void M0(Bundle savedInstanceState) {
        super.M0(savedInstanceState);
        Bundle arg = this.mArguments;
        // A missing bundle gives null here, not "default".
        chatIdentifier = arg != null ? arg.getString("chat_identifier") : null;
    }


    @Override
    public void Q0() {
        Activity activityUm = k1();
        // ADJUST_NOTHING keeps the window from being resized or panned when the keyboard opens.
        activityUm.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        );
        // No super call is made, so mCalled is set by hand; if it stays false the fragment
        // framework rejects the callback.
        mCalled = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        KotlinIntrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the main_graph back stack entry, so every fragment in that graph gets the same
        // instance; getBackStackEntry throws if main_graph is not on the back stack.
        ViewModelStoreOwner graph = NavHostFragment.findNavController(this).getBackStackEntry(R.id.main_graph);
        // Same lookup as a ViewModelProvider on the graph's back stack entry
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        ViewModelStore store = ((NavBackStackEntry) graph).getViewModelStore();
        String canonicalName = MainActivityViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Uses the same key as ViewModelProvider's default, so an instance obtained via
        // ViewModelProvider(entry).get(MainActivityViewModel.class) is found here, and the
        // reverse.
        String key = Strings.concat("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        ViewModel viewModel = store.mMap.get(key);
        if (MainActivityViewModel.class.isInstance(viewModel)) {
            // An existing instance is reused; a requery factory is told about it again.
            if (factory instanceof ViewModelProvider.OnRequeryFactory) {
                ((ViewModelProvider.OnRequeryFactory) factory).onRequery(viewModel);
            }
        } else {
            viewModel = factory instanceof ViewModelProvider.KeyedFactory
                    ? ((ViewModelProvider.KeyedFactory) factory).create(key, MainActivityViewModel.class)
                    : ((ViewModelFactory) factory).create(MainActivityViewModel.class);
            // A different object stored under the same key is replaced and cleared.
            ViewModel previous = store.mMap.put(key, viewModel);
            if (previous != null) {
                previous.onCleared();
            }
        }
        mainActivityViewModel = (MainActivityViewModel) viewModel;

        Activity activityUm = f0();
        if (activityUm != null) {
            int ID_STATUS_BAR_COLOR = R.attr.attAppColorStatusBarChat;
            activityUm.getWindow().setStatusBarColor(DrawableUtils.getThemeColor(activityUm, ID_STATUS_BAR_COLOR));
            // The status bar colour needs only the activity; the toolbar colours also need the
            // binding and its toolbar.
            if (binding != null) {
                ToolbarBinding toolbarBinding = (ToolbarBinding) binding.includeToolbar;
                if (toolbarBinding != null && toolbarBinding.toolbar != null) {
                    MaterialToolbar materialToolbar = (MaterialToolbar) toolbarBinding.toolbar;
                    Drawable navigationIcon = materialToolbar.getNavigationIcon();
                    if (navigationIcon != null) {
                        // SRC_ATOP turns the icon white and keeps its transparent areas.
                        navigationIcon.setColorFilter(ResourceHolder.ColorResolver.getColor(activityUm, R.color.white), PorterDuff.Mode.SRC_ATOP);
                    }
                    materialToolbar.setBackgroundColor(DrawableUtils.getThemeColor(activityUm, R.attr.attAppColorToolBarChat));
                }
            }
        }
        // Without an identifier no chat can load. The shared progress dialog is closed first so it
        // does not stay over the error dialog. A failure while closing it does not stop the error
        // dialog.
        if (chatIdentifier == null) {
            try {
                if (DialogHolder.dialog != null) {
                    KotlinIntrinsics.checkNotNull(DialogHolder.dialog);
                    if (DialogHolder.dialog.isShowing()) {
                        KotlinIntrinsics.checkNotNull(DialogHolder.dialog);
                        DialogHolder.dialog.dismiss();
                    }
                    // Clearing the holder makes the next screen that shows progress build a new
                    // dialog instead of reusing this one.
                    DialogHolder.dialog = null;
                }
            } catch (Exception ignored) {

            }


            DialogManager.INSTANCE.show(
                    m1(),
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
            // Messaging counts as disabled only when a value exists and its flag is exactly FALSE;
            // a null value or null flag loads the chat.
            if (mainActivityViewModel.chatMessaging.getValue() != null ? KotlinIntrinsics.areEqual(mainActivityViewModel.chatMessaging.getValue().getEnableMessaging(), Boolean.FALSE) : false) {
                ChatMessaging messaging = mainActivityViewModel.chatMessaging.getValue();
                // A null title falls back to the default text inside showMessageDialog.
                showMessageDialog(messaging != null ? messaging.getTitle() : null);
            } else {
                getSharedViewModel().loadChat(chatIdentifier);
            }
        }
        // Registered after the check above; LiveData also delivers the current value to a new
        // observer once it is active.
        mainActivityViewModel.chatMessaging.observe(getViewLifecycleOwner(), new ChatMessagingObserver<>(this));
        getSharedViewModel().chatEvents.observe(getViewLifecycleOwner(), new ChatStateObserver<>(this));
        // Runs 400 ms later on the looper of the calling thread.
        new Handler(Looper.myLooper()).postDelayed(
                new DelayedStateUpdate(this), 400);
        // Bound to the view lifecycle, so the callback is removed when the view is destroyed.
        k1().mOnBackPressedDispatcher.addCallback(
                getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // The connection is disabled before leaving the screen.
                        getSharedViewModel().connection.setEnabled(false);
                        navigateBack();
                    }
                }
        );
    }

    @Override
    public void Z0() {
        super.Z0();
    }

    @Override
    public void a1() {
        super.a1();
    }

    @Override
    public ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        KotlinIntrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        View root = layoutInflater.inflate(com.bellalovesme.health.qvue.android.R.layout.fragment_chat,
                viewGroup,
                false);
        int id = R.id.fragment_chat_container;
        FrameLayout frameLayout = (FrameLayout) ViewBindingUtils.findChildViewById(root,
                id);
        if (frameLayout != null) {
            id = R.id.includeToolbar;
            View includeToolbar = ViewBindingUtils.findChildViewById(root, id);
            if (includeToolbar != null) {
                binding = new StripResultBinding((FrameLayout) root, frameLayout, ToolbarBinding.bind(includeToolbar));
                return binding;
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    @Override
    public ScreenType getScreen() {
        return ScreenType.CHAT;
    }

    @Override
    public void onConnectionChanged(boolean connected) {
    }


    /**
     * A null message is replaced by the default disabled-chat text. The OK action always leaves
     * the screen.
     */
    public final void showMessageDialog(String messageStr) {
        if (messageStr == null) {
            messageStr = getString(R.string.chat_bella_disable_msg);
        }

        DialogManager.INSTANCE.show(
                m1(),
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
                            public void onAction(Dialog dialog) {
                                // The dialog may be null; navigation back happens either way.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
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
