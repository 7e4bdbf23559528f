/*
 * Common base of the app's screens. onCreateView inflates the subclass's binding and onDestroyView
 * drops it, so getBinding is valid only between those two calls. When the screen sits in a
 * NavHostFragment, onViewCreated watches the main graph's chat setting and switches the chat
 * button through onVisibilityChanged. The rest are navigation shortcuts and lookups of
 * activity-scoped view models shared by all screens. Every navigate helper uses navController, so
 * it needs a controller found in onViewCreated.
 */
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
import com.zalvavo.bellahealth.presentation.pretestque.PreTestViewModel;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

import kotlin.NotImplementedError;

import prefs.AppPreferences;

import app.toolbar.ToolbarConfig;
import app.toolbar.ToolbarFragment;
import zi.ScreenType;

/**
 * Base of every screen: inflates its binding, sets up its toolbar and tells it when the chat switch
 * changes.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends ToolbarFragment {
    /**
     * Null for a screen outside a NavHostFragment; the navigate helpers dereference it, so they
     * may run only after onViewCreated has found one.
     */
    @Nullable
    public NavController navController;
    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding never outlives the view it
     * belongs to.
     */
    private ViewBinding binding;
    /**
     * The chat state last applied to the views; each new value is compared with it so
     * onVisibilityChanged runs only on a change.
     */
    private boolean chatEnabled;
    /**
     * Null until setChatIdentifier runs; openChat puts whatever is held here, null included, under
     * chat_identifier.
     */
    private String chatIdentifier;

    public abstract ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container);

    public abstract String getScreenName();

    @Override
    public ToolbarConfig getToolbarConfig() {
        // Every value is -1, empty or null; resId -1 means a screen keeping this default has no
        // toolbar.
        return new ToolbarConfig(-1, -1, "", "", -1, -1, -1, -1, -1, null, new ArrayList<>(), null, null, -1, false, false);
    }

    public ScreenType getScreenType() {
        return null;
    }

    /** Shows or hides the screen's chat button; called as the screen opens with chat off, and when the switch changes. */
    public void onVisibilityChanged(boolean enabled) {
    }

    /**
     * Unchecked cast: it holds only if inflateBinding returns the VB type the subclass declares.
     */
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
        // findNavController throws IllegalStateException for a fragment outside any
        // NavHostFragment; that case is kept as null, and the chat wiring below is skipped.
        try {
            navController = NavHostFragment.findNavController(this);
        } catch (IllegalStateException notInNavHost) {
            navController = null;
        }
        // The parent's setup runs whether or not a controller was found, before the early return
        // below.
        super.onViewCreated(view, savedInstanceState);
        if (navController == null) {
            return;
        }
        // Scoped to the main_graph back stack entry, so every screen in that graph shares one
        // instance; getBackStackEntry throws IllegalArgumentException when main_graph is not on
        // the back stack.
        MainActivityViewModel mainViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.main_graph))
                .get(MainActivityViewModel.class);
        mainViewModel.readChatSwitch();
        // The layouts show the chat button: a switch that is off is applied as the screen opens.
        chatEnabled = true;
        // Observed with the view's lifecycle, so the observer goes away with the view. Example:
        // starting from true, a value whose enableMessaging is FALSE gives enabled false and calls
        // onVisibilityChanged(false) once; a second FALSE changes nothing.
        mainViewModel.chatMessaging.observe(getViewLifecycleOwner(), chatMessaging -> {
            boolean enabled = isChatEnabled(chatMessaging);
            if (enabled != chatEnabled) {
                chatEnabled = enabled;
                try {
                    onVisibilityChanged(enabled);
                } catch (NotImplementedError noChatButton) {
                    // The screens without a chat button leave this hook unwritten: they are passed over.
                }
            }
        });
    }

    /**
     * Chat counts as on unless the setting is explicitly FALSE: a null ChatMessaging or a null
     * enableMessaging both give true.
     */
    private static boolean isChatEnabled(@Nullable ChatMessaging chatMessaging) {
        return chatMessaging == null || !Boolean.FALSE.equals(chatMessaging.getEnableMessaging());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * NavController throws IllegalArgumentException when id is no destination or action reachable
     * from the current one; only safeNavigate catches that.
     */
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

    /** Signs the user out, marks the app logged out and starts again at the splash. */
    public void logout() {
        // Firebase sign-out first, then the stored flag, so both are off before the splash
        // destination opens.
        FirebaseAuth.getInstance().signOut();
        AppPreferences.sharedInstance.putBoolean("IS_USER_LOGGED_IN", false);
        navigate(R.id.action_to_splash);
    }

    public ViewBinding requireBinding() {
        return binding;
    }

    public void popBack() {
        popBackStack();
    }

    public void prepareNavigation() {
        popBackStack();
    }

    public void onBeforeNavigation() {
        popBackStack();
    }

    public void navigateUp() {
        navController.navigateUp();
    }

    public void navigateWithOptions(int id, Bundle args, NavOptions options) {
        navigate(id, args, options);
    }

    /** The app's single activity has no bottom bar, so there is nothing to show or hide. */
    public void setBottomBarVisible(boolean visible) {
    }

    /** The timers' question button: asks in the chat. */
    public void goToQuestionnaire() {
        openChat();
    }

    /** The answers given before the test, shared by the activity's screens. */
    public PreTestViewModel pretestViewModel() {
        // Scoped to the activity, so every screen gets the same instance and the answers survive
        // moves between screens.
        return new ViewModelProvider(requireActivity()).get(PreTestViewModel.class);
    }

    public ActivityViewModel activityViewModel() {
        return new ViewModelProvider(requireActivity()).get(ActivityViewModel.class);
    }

    /** After the pretest's health check: on to the pretest questions. */
    public void finishStep() {
        // Scope pretest with is_for_pretest true; proceedWithBooking sends the same scope without
        // that flag.
        Bundle args = new Bundle();
        args.putString("scope", "pretest");
        args.putBoolean("is_for_pretest", true);
        navigate(R.id.step_fragment, args);
    }

    /** The routine check said yes: the test begins with the pre-test video, which comes back here on exit. */
    public void onRoutineYes() {
        Bundle args = new Bundle();
        args.putString("scope", "your_routine");
        args.putBoolean("is_for_pretest", true);
        navigate(R.id.preTestVideoFragment, args);
    }

    /** The routine check said no: no test now. */
    public void onRoutineNo() {
        popBackStack();
    }

    /** The activity's shared state (the chat's connection and events). */
    public SharedViewModel getSharedViewModel() {
        return new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
    }

    public void navigateBack() {
        popBackStack();
    }

    /** A screen's Continue when it is done: back to the screen before. */
    public void onContinue() {
        popBackStack();
    }

    /** Starts the test flow for the booking stored under current_test_booking_id. */
    public void proceedWithBooking() {
        Bundle args = new Bundle();
        args.putString("scope", "pretest");
        navigate(R.id.step_fragment, args);
    }

    /** The screen's views are set up (the success screens call it; nothing more to do here). */
    public void onViewsReady() {
    }

    /** A test was submitted: the test flow starts again from its first step. */
    public void onTestSubmitted() {
        // Resets the activity-scoped TestStepViewModel, the same instance every screen of the
        // activity sees.
        new ViewModelProvider(requireActivity()).get(com.zalvavo.bellahealth.presentation.testque.TestStepViewModel.class).reset();
    }

    /** While this screen shows, the back key does nothing. */
    public void disableBackPress() {
        // Tied to the view's lifecycle, so it is removed when the view is destroyed and back works
        // again elsewhere; enabled and empty, it swallows each press.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
    }

    public void navigate(int id, NavOptions options) {
        navigate(id, null, options);
    }

    /** The test's first screen, the pre-test video. */
    public void openTakeTest() {
        Bundle args = new Bundle();
        args.putBoolean("is_for_pretest", true);
        navigate(R.id.preTestVideoFragment, args);
    }

    /** A new test: the last one's data is forgotten first. */
    public void startTakeTest() {
        // The data is cleared before navigating, so the pre-test video opens with nothing left
        // from the last test.
        AppPreferences.sharedInstance.clearTestData();
        openTakeTest();
    }

    /** Back into the test under way: it goes on from its first screen. */
    public void resumeTest(boolean fromStart) {
        openTakeTest();
    }

    public void openHealthCheck() {
        Bundle args = new Bundle();
        args.putString("scope", "health_check");
        navigate(R.id.step_fragment, args);
    }

    /** A new health check: the last test's data is forgotten first. */
    public void startHealthCheck() {
        AppPreferences.sharedInstance.clearTestData();
        openHealthCheck();
    }

    public void openReadResult() {
        navigate(R.id.readResultFragment);
    }

    /** The activity's analytics events (the screen a user acted on). */
    public AnalyticsViewModel analyticsViewModel() {
        return new ViewModelProvider(requireActivity()).get(AnalyticsViewModel.class);
    }

    public void printIt(String message) {
        timber.log.Timber.d(message);
    }

    /** Navigates unless this screen has no such route (it is then logged). */
    public void safeNavigate(int id) {
        safeNavigate(id, null);
    }

    public void safeNavigate(androidx.navigation.NavDirections directions) {
        // The action id and arguments come from the directions object and go through the same
        // catch as an id.
        safeNavigate(directions.getActionId(), directions.getArguments());
    }

    private void safeNavigate(int id, Bundle args) {
        // Only IllegalArgumentException, which NavController throws for an unknown destination or
        // action, is caught and logged; other exceptions pass through.
        try {
            navigate(id, args);
        } catch (IllegalArgumentException e) {
            timber.log.Timber.e(e);
        }
    }

    /** The user's vaccine record, shared by the activity's screens. */
    public VaccineViewModel getVaccineViewModel() {
        return new ViewModelProvider(requireActivity()).get(VaccineViewModel.class);
    }
}
