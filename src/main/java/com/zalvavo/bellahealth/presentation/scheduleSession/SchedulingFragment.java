/*
 * Hosts the scheduling screen: it inflates a view binding, routes its tappable views to one click
 * handler, observes booking and session state from two fragment-scoped view models, and opens a
 * booking list bottom sheet. onViewCreated resets two preferences and sets up back handling and
 * status bar styling. It then registers LiveData observers on the view lifecycle, asks the session
 * view model to refresh, and may show the sheet at once. The sheet is a single lazily built
 * instance whose callbacks point back at this fragment, and showSchedulingDialog refuses to show
 * it twice. Taps on the booking action or join button either proceed with the existing booking,
 * after storing its id in preferences, or open the booking screen when a network is available.
 */
package com.zalvavo.bellahealth.presentation.scheduleSession;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.legacy.widget.Space;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zi.ScreenType;

import base.BaseFragment;

import app.bottomsheet.BookingListBottomSheet;

import callbacks.BookingListObserver;
import callbacks.HasBookingObserver;
import callbacks.SchedulingBackPressedCallback;
import callbacks.SessionStateObserver;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;
import com.zalvavo.bellahealth.model.remote.timekit.Data;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.timekit.bookinglist.BookingListViewModel;

import databinding.FragmentSchedulingBinding;
import databinding.ToolbarBinding;

import androidx.core.view.WindowInsetsControllerCompat;

import hl.NetworkUtils;
import helpers.SchedulingState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.LazyKt;

import listeners.MenuItemClickListener;

import timber.log.Timber;

import navigation.BackClickListener;

import prefs.AppPreferences;

import app.toolbar.ToolbarConfig;

import util.DrawableUtils;
import extensions.ViewExtensions;

/**
 * Implements View.OnClickListener itself, so the single onClick below serves all five views
 * registered in onViewCreated by comparing the clicked view with binding fields.
 */
public final class SchedulingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Lazy holder for the BookingListViewModel taken from this fragment's own ViewModelStore;
     * onViewCreated observes its bookings LiveData.
     */
    public final Lazy bookingListViewModel;
    /**
     * Lazy holder for the ScheduleSessionViewModel; read through getScheduleSessionViewModel so
     * every caller gets the same instance.
     */
    public final Lazy scheduleSessionViewModel;
    /**
     * Created once in the constructor and handed to each ToolbarConfig that getToolbarConfig
     * builds.
     */
    public final MenuItem.OnMenuItemClickListener menuClickListener;
    /**
     * Holds the one BookingListBottomSheet for this fragment instance, built on the first
     * getSessionHelper call and reused after that.
     */
    public final Lazy sessionHelper;

    @Override
    public ToolbarConfig getToolbarConfig() {
        BackClickListener backClickListener;
        ArrayList arrayList = new ArrayList();
        // Worked through with these literals: the first equals is false, and because the second
        // equals is true the ternary yields false, so the whole test is false and menuRes becomes
        // navigation_menu_white.
        int menuRes = Objects.equals("qVue", "quidel") || (Objects.equals("qVue", "qVue") ? false : !Objects.equals("qVue", "qVueInternal")) ? R.menu.navigation_menu : R.menu.navigation_menu_white;
        // Stays -1 unless the branch below assigns the heart icon attribute.
        int toolbarMenuIcon = -1;
        // When this branch is taken it also makes calenderSpace visible, so building the toolbar
        // config touches the binding and needs the view to exist.
        if (Objects.equals("qVue", "quidel")) {
            toolbarMenuIcon = R.attr.attAppToolbarMenuBellaHeart;
            backClickListener = new BackClickListener(this);
            Space space = ((FragmentSchedulingBinding) getBinding()).calenderSpace;
            ViewExtensions.show(space);
        } else {
            backClickListener = null;
        }
        // The item list ends up holding only the menuMore id, copied into a mutable ArrayList
        // before being passed on.
        List menuItems = Collections.singletonList(R.id.menuMore);
        arrayList.addAll(menuItems);
        // Apart from the toolbar id, menu icon, menu resource, back listener, item list and
        // menuClickListener, every argument is a fixed empty string, -1, null or false.
        return new ToolbarConfig(R.id.toolbar, -1, "", "", -1, -1, -1, toolbarMenuIcon, menuRes, backClickListener, arrayList, menuClickListener, null, -1, false, false);
    }

    /**
     * Builds only lazy holders, so no view model or sheet exists yet. The first getValue must come
     * after the fragment is attached, because getViewModelStore throws before that.
     */
    public SchedulingFragment() {
        // The owner producer returns this fragment, so the booking list view model is scoped to
        // this fragment rather than to its activity.
        Function0<SchedulingFragment> ownerProducer = () -> this;
        this.bookingListViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BookingListViewModel.class), () -> ownerProducer.invoke().getViewModelStore(), null);
        // Also uses this fragment's store with the default factory (null factory producer), so
        // both view models live and die with this fragment.
        this.scheduleSessionViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ScheduleSessionViewModel.class), () -> getViewModelStore(), null);

        // Builds the booking list sheet on first use
        final class SessionHelperFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // Both sheet callbacks are bound to this fragment: NavigateToTimeKitFunction
                // handles the boolean choice, and BookingSheetCallback also receives this
                // fragment.
                return new BookingListBottomSheet(new NavigateToTimeKitFunction(SchedulingFragment.this),
                        new BookingSheetCallback(SchedulingFragment.this));
            }

            public SessionHelperFactory() {
                // Arity 0 matches Function0; invoke takes no arguments.
                super(0);
            }
        }
        // LazyKt.lazy defaults to synchronized initialisation, so the factory runs at most once
        // even if the sheet is first requested from two threads.
        this.sessionHelper = LazyKt.lazy(new SessionHelperFactory());
        // The listener receives this fragment so menu taps can act on it.
        this.menuClickListener = new MenuItemClickListener(this);
    }

    public final ScheduleSessionViewModel getScheduleSessionViewModel() {
        // The first call creates or fetches the view model from this fragment's store; later calls
        // return the same object.
        return (ScheduleSessionViewModel) this.scheduleSessionViewModel.getValue();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.WELCOME_HEALTH_ASSESSMENT;
    }

    @Override
    public String getScreenName() {
        // The same string is used as the sheet's fragment tag in showSchedulingDialog.
        return "SchedulingFragment";
    }

    public final BookingListBottomSheet getSessionHelper() {
        // Builds the sheet on the first call. Because every caller shares this one instance, its
        // isAdded state tells whether it is currently added.
        return (BookingListBottomSheet) this.sessionHelper.getValue();
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
        AppCompatButton appCompatButton = ((FragmentSchedulingBinding) getBinding()).btnWelcomeMsgBella;
        // Only the welcome chat button is enabled or disabled here; the other click targets keep
        // their state.
        ViewExtensions.setEnabledState(appCompatButton, enabled);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        AppPreferences appPreferences = AppPreferences.sharedInstance;
        // Both values are reset to -1 each time the view is created, including when the view is
        // rebuilt after returning from the back stack.
        appPreferences.putLong("WELCOME_END_TIME", -1L);
        appPreferences.putInt("current_active_pass", -1);
        Bundle arguments = getArguments();
        // Bundle.getBoolean returns false for a missing key, so the custom back handling is added
        // only when the caller explicitly set is_from_slide to true.
        if (arguments != null && arguments.getBoolean("is_from_slide")) {
            SchedulingBackPressedCallback backPressedCallback = new SchedulingBackPressedCallback(this);
            // Registering with the view lifecycle owner removes the callback when this view is
            // destroyed, so a recreated view does not stack a second one.
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
        }
        if (Objects.equals("qVue", "quidel")) {
            View view2 = ((FragmentSchedulingBinding) getBinding()).view;
            ViewExtensions.hide(view2);
        }
        Activity activity = getActivity();
        // All status bar changes are skipped when the fragment has no activity.
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // Given the literal comparisons below, lightStatusBars always ends up false here.
                    WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(activity.getWindow(), decorView);
                    boolean lightStatusBars = true;
                    if (!Objects.equals("qVue", "quidel") && (Objects.equals("qVue", "qVue") ? true : Objects.equals("qVue", "qVueInternal"))) {
                        lightStatusBars = false;
                    }
                    insetsController.setAppearanceLightStatusBars(lightStatusBars);
                }
            }
            Window window2 = activity.getWindow();
            if (window2 != null) {
                // Without this flag, setStatusBarColor below has no visible effect.
                window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            Window window3 = activity.getWindow();
            // The color is resolved from a theme attribute, so it follows the theme the activity
            // applies.
            int statusBarColor = DrawableUtils.getThemeColor(activity, R.attr.attAppColorStatusBarSplash);
            window3.setStatusBarColor(statusBarColor);
        }
        // Matches the "welcome" identifier that the welcome button passes to the chat screen in
        // onClick.
        setChatIdentifier("welcome");
        ((FragmentSchedulingBinding) getBinding()).btnWelcomeMsgBella.setOnClickListener(this);
        ((FragmentSchedulingBinding) getBinding()).bookingActionView.setOnClickListener(this);
        ((FragmentSchedulingBinding) getBinding()).btnJoinSession.setOnClickListener(this);
        ((FragmentSchedulingBinding) getBinding()).secondaryActionView.setOnClickListener(this);
        ((FragmentSchedulingBinding) getBinding()).bookingListView.setOnClickListener(this);
        // All three observers are bound to the view lifecycle, so they stop when the view is
        // destroyed and are registered afresh on each onViewCreated without piling up.
        LiveData liveData = ((BookingListViewModel) this.bookingListViewModel.getValue()).bookings;
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        liveData.observe(lifecycleOwner, new BookingListObserver<>(this));
        ScheduleSessionViewModel scheduleSessionViewModel = getScheduleSessionViewModel();
        LiveData liveData2 = scheduleSessionViewModel.sessionState;
        LifecycleOwner lifecycleOwner2 = getViewLifecycleOwner();
        liveData2.observe(lifecycleOwner2, new SessionStateObserver<>(this));
        // hasBooking is also read directly in onClick to choose between proceeding with a booking
        // and opening the booking screen.
        LiveData liveData3 = scheduleSessionViewModel.hasBooking;
        LifecycleOwner lifecycleOwner3 = getViewLifecycleOwner();
        liveData3.observe(lifecycleOwner3, new HasBookingObserver<>(this));
        try {
            // Looks up this app's own package; the NameNotFoundException handler exists because
            // the call declares that checked exception.
            PackageInfo packageInfo = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            // getLongVersionCode exists from API 28 (P); older devices fall back to the int
            // versionCode, widened to long.
            long longVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            // Logged next to the current version code below; no decision in this method depends on
            // either value.
            long savedBuildNumber = appPreferences.getLong("NUMBER_BUILD_APP");
            String versionText = String.valueOf(longVersionCode);
            Object[] args = new Object[0];
            Timber.Tree logger = Timber.asTree();
            // The version text is passed as the message format, with an empty argument array.
            logger.d(versionText, args);
            logger.d(String.valueOf(savedBuildNumber));
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }
        // Runs after the observers are attached, so their callbacks are in place when refresh
        // updates the LiveData.
        getScheduleSessionViewModel().refresh();
        // A static flag can request the sheet as soon as the screen opens; showSchedulingDialog
        // still returns early if the sheet is already added.
        if (SchedulingState.shouldShowBookingList) {
            showSchedulingDialog();
        }
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        View viewInflate = layoutInflater.inflate(R.layout.fragment_scheduling, viewGroup, false);
        // i is set to each id just before its lookup, so when a lookup returns null the exception
        // at the end can name that exact view.
        int i = R.id.btn_join_session;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(viewInflate, R.id.btn_join_session);
        if (appCompatButton != null) {
            i = R.id.btnReschedule;
            // For example, if btnReschedule is absent, i holds R.id.btnReschedule when the chain
            // falls through, and the exception message names that resource.
            AppCompatButton appCompatButton2 = (AppCompatButton) ViewBindings.findChildViewById(viewInflate, R.id.btnReschedule);
            if (appCompatButton2 != null) {
                i = R.id.btnScheduleTest;
                AppCompatButton appCompatButton3 = (AppCompatButton) ViewBindings.findChildViewById(viewInflate, R.id.btnScheduleTest);
                if (appCompatButton3 != null) {
                    i = R.id.btn_welcome_msg_bella;
                    AppCompatButton appCompatButton4 = (AppCompatButton) ViewBindings.findChildViewById(viewInflate, R.id.btn_welcome_msg_bella);
                    if (appCompatButton4 != null) {
                        i = R.id.calenderSpace;
                        Space space = (Space) ViewBindings.findChildViewById(viewInflate, R.id.calenderSpace);
                        if (space != null) {
                            i = R.id.grpNoBooking;
                            Group group = (Group) ViewBindings.findChildViewById(viewInflate, R.id.grpNoBooking);
                            if (group != null) {
                                i = R.id.grpSessionDetails;
                                Group group2 = (Group) ViewBindings.findChildViewById(viewInflate, R.id.grpSessionDetails);
                                if (group2 != null) {
                                    i = R.id.guideline_end_welcome_assessment;
                                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(viewInflate, R.id.guideline_end_welcome_assessment);
                                    if (guideline != null) {
                                        i = R.id.guideline_start_welcome_assessment;
                                        Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(viewInflate, R.id.guideline_start_welcome_assessment);
                                        if (guideline2 != null) {
                                            i = R.id.img_result_indicator;
                                            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(viewInflate, R.id.img_result_indicator);
                                            if (appCompatImageView != null) {
                                                i = R.id.ivCalender;
                                                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(viewInflate, R.id.ivCalender);
                                                if (appCompatImageView2 != null) {
                                                    i = R.id.ivSlide;
                                                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(viewInflate, R.id.ivSlide);
                                                    if (appCompatImageView3 != null) {
                                                        i = R.id.toolbar_welcome_assessment;
                                                        View toolbarView = ViewBindings.findChildViewById(viewInflate, R.id.toolbar_welcome_assessment);
                                                        if (toolbarView != null) {
                                                            // The toolbar is an included layout, so it gets its
                                                            // own ToolbarBinding, bound from the found root
                                                            // view.
                                                            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                                                            i = R.id.tvEventBadgeCount;
                                                            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.tvEventBadgeCount);
                                                            if (appCompatTextView != null) {
                                                                i = R.id.tvLabelUpcomingSessionBookedFor;
                                                                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.tvLabelUpcomingSessionBookedFor);
                                                                if (appCompatTextView2 != null) {
                                                                    i = R.id.tvNoBookingDescription;
                                                                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.tvNoBookingDescription);
                                                                    if (appCompatTextView3 != null) {
                                                                        i = R.id.tvNoBookingTitle;
                                                                        AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.tvNoBookingTitle);
                                                                        if (appCompatTextView4 != null) {
                                                                            i = R.id.tvSessionDate;
                                                                            AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.tvSessionDate);
                                                                            if (appCompatTextView5 != null) {
                                                                                i = R.id.tvSessionDayOfWeek;
                                                                                AppCompatTextView appCompatTextView6 = (AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.tvSessionDayOfWeek);
                                                                                if (appCompatTextView6 != null) {
                                                                                    i = R.id.tvSessionTime;
                                                                                    AppCompatTextView appCompatTextView7 = (AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.tvSessionTime);
                                                                                    if (appCompatTextView7 != null) {
                                                                                        i = R.id.view;
                                                                                        View dividerView = ViewBindings.findChildViewById(viewInflate, R.id.view);
                                                                                        if (dividerView != null) {
                                                                                            i = R.id.whiteShadow;
                                                                                            View shadowView = ViewBindings.findChildViewById(viewInflate, R.id.whiteShadow);
                                                                                            if (shadowView != null) {
                                                                                                // Reached only when every required view was found;
                                                                                                // the cast means the layout's root must be a
                                                                                                // ConstraintLayout.
                                                                                                return new FragmentSchedulingBinding((ConstraintLayout) viewInflate, appCompatButton, appCompatButton2, appCompatButton3, appCompatButton4, space, group, group2, guideline, guideline2, appCompatImageView, appCompatImageView2, appCompatImageView3, toolbarBinding, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5, appCompatTextView6, appCompatTextView7, dividerView, shadowView);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup falls through to here; getResourceName turns the saved id into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
    }

    public final void showSchedulingDialog() {
        // A fragment that is already added cannot be shown again, so a second request while the
        // sheet is up returns early.
        if (getSessionHelper().isAdded()) {
            return;
        }
        BookingListBottomSheet sessionHelper = getSessionHelper();
        // Uses the child fragment manager, so the sheet is owned by this fragment and goes away
        // with it.
        sessionHelper.show(getChildFragmentManager(), "SchedulingFragment");
    }

    @Override
    public void onClick(View view) {
        // The clicked view is matched against binding fields in this order; the first match
        // handles the tap and returns.
        if (Objects.equals(view, ((FragmentSchedulingBinding) getBinding()).bookingListView)) {
            showSchedulingDialog();
            return;
        }
        if (Objects.equals(view, ((FragmentSchedulingBinding) getBinding()).secondaryActionView)) {
            handleSecondaryAction();
            return;
        }
        if (Objects.equals(view, ((FragmentSchedulingBinding) getBinding()).btnWelcomeMsgBella)) {
            // The chat screen receives "welcome" under the chat_identifier argument.
            Bundle bundle = new Bundle();
            bundle.putString("chat_identifier", "welcome");
            navigateWithArgs(R.id.action_schedulingFragment_to_chat_fragment, bundle);
            return;
        }
        // The booking action view and the join button share this path.
        if (Objects.equals(view, ((FragmentSchedulingBinding) getBinding()).bookingActionView) || Objects.equals(view, ((FragmentSchedulingBinding) getBinding()).btnJoinSession)) {
            // Objects.equals against TRUE treats a null hasBooking value like false, so a state
            // that has not loaded yet takes the no-booking path.
            if (Objects.equals(getScheduleSessionViewModel().hasBooking.getValue(), Boolean.TRUE)) {
                AppPreferences appPreferences = AppPreferences.sharedInstance;
                BookingSuccessResponse bookingSuccessResponse = AppController.bookingSuccessResponse;
                // Falls back to an empty string when the response, its data or its id is null;
                // proceedWithBooking runs in every one of these cases.
                String id = "";
                if (bookingSuccessResponse != null) {
                    Data data = bookingSuccessResponse.getData();
                    if (data != null) {
                        String bookingId = data.getId();
                        if (bookingId != null) {
                            id = bookingId;
                        }
                    }
                }
                // The id is stored before proceedWithBooking so it is already in preferences when
                // that call runs.
                appPreferences.putString("current_test_booking_id", id);
                proceedWithBooking();
                return;
            }
            // With no booking, navigation happens only when NetworkUtils.isConnected returns true.
            // Otherwise the tap is ignored.
            if (NetworkUtils.isConnected(requireContext())) {
                navigateTo(R.id.TimekitBookingFragment);
            }
        }
    }

    /** Reschedule in the booked state: the booking list, where each booking can be rescheduled. */
    public final void handleSecondaryAction() {
        // Uses the same isAdded guard as the booking list tap, so tapping while the sheet is
        // already added does nothing.
        showSchedulingDialog();
    }
}
