package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.data.firebase.entity.ChatMessaging;
import com.zalvavo.bellahealth.presentation.main.MainActivityViewModel;

import java.util.ArrayList;

import app.toolbar.ToolbarConfig;
import app.toolbar.ToolbarFragment;
import zi.ScreenType;

/**
 * Base of every screen: inflates its binding, sets up its toolbar and tells it when the chat switch
 * changes.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends ToolbarFragment {
    @Nullable
    public NavController navController;
    private ViewBinding binding;
    private boolean chatEnabled;
    private String chatIdentifier;

    public abstract ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container);

    public abstract String getScreenName();

    @Override
    public ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(-1, -1, "", "", -1, -1, -1, -1, -1, null, new ArrayList<>(), null, null, -1, false, false);
    }

    public ScreenType getScreenType() {
        return null;
    }

    /** Shows or hides the screen's chat button; called only when the chat switch changes. */
    public void onVisibilityChanged(boolean enabled) {
    }

    @SuppressWarnings("unchecked")
    public VB getBinding() {
        return (VB) binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            navController = NavHostFragment.findNavController(this);
        } catch (IllegalStateException notInNavHost) {
            navController = null;
        }
        super.onViewCreated(view, savedInstanceState);
        if (navController == null) {
            return;
        }
        MainActivityViewModel mainViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.main_graph))
                .get(MainActivityViewModel.class);
        chatEnabled = isChatEnabled(mainViewModel.chatMessaging.getValue());
        mainViewModel.chatMessaging.observe(getViewLifecycleOwner(), chatMessaging -> {
            boolean enabled = isChatEnabled(chatMessaging);
            if (enabled != chatEnabled) {
                chatEnabled = enabled;
                onVisibilityChanged(enabled);
            }
        });
    }

    private static boolean isChatEnabled(@Nullable ChatMessaging chatMessaging) {
        return chatMessaging == null || !Boolean.FALSE.equals(chatMessaging.getEnableMessaging());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public void navigate(int id) {
        navController.navigate(id);
    }

    public void navigate(int id, Bundle args) {
        navController.navigate(id, args);
    }

    public void navigate(int id, Bundle args, NavOptions options) {
        navController.navigate(id, args, options);
    }

    public void navigateWithArgs(int id, Bundle args) {
        navigate(id, args);
    }

    public void navigateTo(int id) {
        navigate(id);
    }

    public void navigateTo(int id, Bundle args) {
        navigate(id, args);
    }

    public void popBackStack() {
        navController.popBackStack();
    }

    /** Keeps the chat identifier this screen's chat button opens. */
    public void setChatIdentifier(String chatIdentifier) {
        this.chatIdentifier = chatIdentifier;
    }

    /** Opens the chat for this screen's chat identifier. */
    public void openChat() {
        Bundle args = new Bundle();
        args.putString("chat_identifier", chatIdentifier);
        navigate(R.id.chatFragment, args);
    }

    /** Opens the app menu, sliding in from the side. */
    public void openMoreDialog() {
        navController.navigate(R.id.welcomeMenuFragment, null, new NavOptions.Builder()
                .setEnterAnim(R.anim.slide_from_right_to_centre).setExitAnim(R.anim.slide_from_centre_to_left)
                .setPopEnterAnim(R.anim.slide_from_left_to_centre).setPopExitAnim(R.anim.slide_from_centre_to_right)
                .build());
    }

    public void setupChat(String chatIdentifier) {
        setChatIdentifier(chatIdentifier);
    }

    /** Starts the test flow for the booking stored under current_test_booking_id. */
    public void proceedWithBooking() {
        Bundle args = new Bundle();
        args.putString("scope", "pretest");
        navigate(R.id.step_fragment, args);
    }
}
