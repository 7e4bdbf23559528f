/*
 * Shows the user's upcoming booked sessions as a list with a toolbar. inflateBinding builds the
 * view binding and stores it in binding, which onViewCreated needs: it throws if binding is still
 * unset. onViewCreated attaches the lazily built adapter to the RecyclerView. If preferences hold
 * stored booking JSON and the organization has proctoring enabled, it decodes that JSON, sorts it,
 * keeps bookings that have not yet ended and submits them. It then attaches an ItemTouchHelper and
 * observes the view model's bookingsData for the life of the view.
 */
package com.zalvavo.bellahealth.presentation.timekit.bookinglist;

import kotlin.collections.CollectionsKt;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.google.gson.Gson;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.jvm.functions.Function0;

import databinding.BookingListBinding;
import databinding.ToolbarBinding;

import androidx.viewbinding.ViewBindings;

import java.util.Collections;

import androidx.viewbinding.ViewBinding;

import ml.DateFormatter;

import pk.ClickListener;

import kotlin.jvm.internal.Intrinsics;

import app.toolbar.ToolbarConfig;

import base.BaseFragment;
import app.bottomsheet.BookingDateComparator;
import sk.BookingListTypeToken;
import sk.BookingsObserver;
import sk.FragmentActionListener;
import sk.TouchCallback;

import prefs.AppPreferences;

import bookings.BookingAdapter;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.NotImplementedError;

public final class BookingListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Built on the first getAdapter call by AdapterFactory, so every later call returns the same
     * adapter instance.
     */
    public final Lazy adapterLazy = LazyKt.lazy(new AdapterFactory());
    /**
     * The view model is scoped to this fragment's own ViewModelStore, so it lives as long as the
     * fragment, not the activity.
     */
    public final Lazy viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BookingListViewModel.class), () -> getViewModelStore(), null);
    /**
     * Starts empty and is replaced only when stored bookings are loaded in onViewCreated;
     * otherwise it stays an empty list.
     */
    public ArrayList<BookingSuccessResponse> bookings = new ArrayList<>();
    /**
     * Assigned in inflateBinding; onViewCreated reads it directly and fails if it is still null.
     */
    public BookingListBinding binding;
    /**
     * Used only in the toolbar config for the welcome-menu case; the other case builds a separate
     * FragmentActionListener with 0.
     */
    public final MenuItem.OnMenuItemClickListener menuItemListener = new FragmentActionListener(this, 1);
    public final View.OnClickListener clickListener = new ClickListener(this);
    public static final int INITIAL_TAB = 0;

    @Override
    public String getScreenName() {
        return "BookingListFragment";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        throw new NotImplementedError(Intrinsics.stringPlus("An operation is not implemented: ", "Not yet implemented"));
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        ArrayList menuItemList = new ArrayList<>();
        List menuMoreList = Collections.singletonList(R.id.menuMore);
        final MenuItem.OnMenuItemClickListener listener = new FragmentActionListener(this, 0);

        menuItemList.addAll(menuMoreList);
        String title = this.getString(R.string.your_scheduled_sessions);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.your_scheduled_sessions)");

        // getArguments is checked first because requireArguments throws when no arguments were
        // supplied.
        if (this.getArguments() != null) {
            // With the flag set, the toolbar gets menuItemListener instead of the local listener,
            // and menuMore is added to the item list a second time.
            if (this.requireArguments().getBoolean("is_from_welcome_menu", false)) {
                List menuList = Collections.singletonList(R.id.menuMore);
                menuItemList.addAll(menuList);
                return new ToolbarConfig(R.id.toolbar, -1, title, "", -1, -1, -1, R.attr.attAppBackArrow, R.menu.navigation_menu, clickListener, menuItemList, menuItemListener, null, -1, false, false);
            }
        }

        return new ToolbarConfig(R.id.toolbar, -1, title, "", -1, -1, -1, R.attr.attAppBackArrow, R.menu.navigation_menu, clickListener, menuItemList, listener, null, -1, false, false);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The cast is needed because Lazy returns Object; the value always comes from
     * AdapterFactory.invoke.
     */
    public final BookingAdapter getAdapter() {
        return (BookingAdapter) this.adapterLazy.getValue();
    }

    public final BookingListViewModel getViewModel() {
        return (BookingListViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The binding is read from the field; a null value raises Kotlin's uninitialized-property
        // exception, and the throw null line only satisfies the compiler.
        BookingListBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }

        currentBinding.reyBookingList.setAdapter(this.getAdapter());
        AppPreferences prefs = AppPreferences.sharedInstance;
        String sessionBookingDefaultData = prefs.getString("stored_session_booking_data");
        int length;
        boolean proctoringEnabled;
        // A missing preference is treated like an empty string, giving length 0, so the
        // stored-data branch is skipped.
        if (sessionBookingDefaultData != null) {
            length = sessionBookingDefaultData.length();
        } else {
            length = 0;
        }

        proctoringEnabled = false;
        // Stored bookings are loaded only if the JSON string is non-empty and the organization
        // response reports proctoring enabled. If organizationCodeResp is null, proctoringEnabled
        // stays false.
        if (!(length == 0)) {
            GetOrganizationCodeResp organizationCodeResp = AppController.organizationCodeResp;
            if (organizationCodeResp != null) {
                proctoringEnabled = organizationCodeResp.getProctoring_enabled();
            }

            if (proctoringEnabled) {
                // The type token supplies the generic list type, because Gson cannot infer the
                // element type from the raw ArrayList.
                ArrayList<BookingSuccessResponse> sessionBookingData = new Gson()
                        .fromJson(prefs.getString("stored_session_booking_data"),
                                (new BookingListTypeToken()).getType());
                Intrinsics.checkNotNullExpressionValue(sessionBookingData, "sessionBookingData");
                // Lists of zero or one element are already in order, so sorting is skipped for
                // them.
                if (sessionBookingData.size() > 1) {
                    CollectionsKt.sortWith(sessionBookingData, new BookingDateComparator());
                }

                for (BookingSuccessResponse it : sessionBookingData) {
                    DateFormatter.INSTANCE.convert(String.valueOf(it.getData().getEnd()), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd hh:mm a");
                }

                // Keep only the bookings whose end time is still in the future
                ArrayList upcomingBookings = new ArrayList<>();
                Iterator iterator = sessionBookingData.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    BookingSuccessResponse it = (BookingSuccessResponse) next;
                    Date endDate = DateFormatter.INSTANCE.parse(String.valueOf(it.getData().getEnd()), "yyyy-MM-dd'T'HH:mm:ssZ");
                    // An end time that fails to parse becomes 0 ms, which is never later than now,
                    // so that booking is dropped. Example: an end time one hour ahead parses to a
                    // value above the current millis and is kept; yesterday's is filtered out.
                    if ((endDate == null ? 0L : endDate.getTime()) > Calendar.getInstance().getTime().getTime()) {
                        upcomingBookings.add(next);
                    }
                }

                // The field is replaced with the filtered list before submitting, so later code
                // sees the same list the adapter shows.
                bookings = upcomingBookings;
                this.getAdapter().submitList(bookings);
            }
        }

        // Attach the swipe handling to the booking list
        TouchCallback callback = new TouchCallback(this, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(((BookingListBinding) this.getBinding()).reyBookingList);

        LiveData bookingsData = getViewModel().bookingsData;
        LifecycleOwner owner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
        // Observing with the view lifecycle owner stops updates when the view is destroyed, even
        // if the fragment instance survives.
        bookingsData.observe(owner, new BookingsObserver<>(this));
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        View root = layoutInflater.inflate(R.layout.fragment_booking_list, container, false);
        // id tracks the child view being looked up, so the exception below names the first view
        // that was missing.
        int id = R.id.btnNext;
        AppCompatButton btnNext = (AppCompatButton) ViewBindings.findChildViewById(root, R.id.btnNext);
        if (btnNext != null) {
            id = R.id.reyBookingList;
            RecyclerView bookingRecyclerView = (RecyclerView) ViewBindings.findChildViewById(root, R.id.reyBookingList);
            if (bookingRecyclerView != null) {
                id = R.id.topToolbar;
                View toolbarView = ViewBindings.findChildViewById(root, R.id.topToolbar);
                if (toolbarView != null) {
                    ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                    // Assigning and returning in one step makes the field and the returned binding
                    // the same object.
                    return this.binding = new BookingListBinding((ConstraintLayout) root, btnNext, bookingRecyclerView, toolbarBinding);
                }
            }
        }

        // Reached only when a lookup failed. Example: if btnNext is found but reyBookingList is
        // not, id is reyBookingList and the message names that resource.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Supplies the adapter for adapterLazy; it is invoked at most once through that Lazy.
     */
    final class AdapterFactory extends Lambda implements Function0 {
        public AdapterFactory() {
            super(0);
        }

        @Override
        public final BookingAdapter invoke() {
            // Each helper gets this fragment, so adapter callbacks can act on the fragment that
            // owns the list.
            return new BookingAdapter(new BookingItemListener(BookingListFragment.this), new BookingItemBinder(BookingListFragment.this), new BookingItemAction(BookingListFragment.this), new BookingItemFormatter(BookingListFragment.this));
        }

    }
}
