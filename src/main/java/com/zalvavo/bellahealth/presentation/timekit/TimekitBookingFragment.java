package com.zalvavo.bellahealth.presentation.timekit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBinding;

import com.bellalovesme.health.qvue.android.BuildConfig;
import com.bellalovesme.health.qvue.android.R;
import com.google.gson.Gson;
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.timekit.bookinglist.BookingListViewModel;

import java.util.ArrayList;

import app.booking.BookingReminder;
import app.booking.BookingWebViewClient;
import app.toolbar.ToolbarConfig;
import base.BaseFragment;
import booking.TimekitApi;
import booking.TimekitRequest;
import databinding.FragmentTimekitBookingBinding;
import il.DialogConfig;
import il.DialogManager;
import kotlin.Unit;
import navigation.BackClickListener;
import prefs.AppPreferences;
import result.ApiResult;

/**
 * The booking page of the booking service, in a WebView. The page calls {@link #bookSlot} with the
 * slot and the name the user chose; the booking the service makes is kept with the app's bookings,
 * gets its reminder, and the screen goes back.
 */
public final class TimekitBookingFragment extends BaseFragment<FragmentTimekitBookingBinding> {
    /** The name under which the page reaches this screen. */
    public static final String PAGE_INTERFACE = "BookingApp";
    public FragmentTimekitBookingBinding mBinding;
    private final TimekitApi timekitApi = new TimekitApi();

    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        mBinding = FragmentTimekitBookingBinding.inflate(inflater, container, false);
        return mBinding;
    }

    @Override
    public String getScreenName() {
        return "TimekitBookingFragment";
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(R.id.toolbar, -1, getString(R.string.book_a_session), "", -1, -1, -1,
                R.attr.attAppBackArrow, -1, new BackClickListener(this), new ArrayList<>(), null, null, -1, false, false);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        mBinding.webView.setWebViewClient(new BookingWebViewClient(this, mBinding.webView));
        mBinding.webView.addJavascriptInterface(this, PAGE_INTERFACE);
        mBinding.webView.loadUrl(BuildConfig.API_BASE_URL + "timekit/booking-page");
    }

    /** Books the slot from start to end for the named user on the booking service. */
    @JavascriptInterface
    public void bookSlot(String start, String end, String firstName, String lastName) {
        timekitApi.execute(LifecycleOwnerKt.getLifecycleScope(this),
                new TimekitRequest.CreateBooking(start, end, firstName, lastName, TimekitRequest.authHeaders()),
                result -> {
                    onBookingResult(result);
                    return Unit.INSTANCE;
                });
    }

    private void onBookingResult(ApiResult<BookingSuccessResponse> result) {
        if (!(result instanceof ApiResult.Success)) {
            DialogManager.show(getContext(), new DialogConfig(false, false, "", "", "", "", "", -1,
                    R.string.booking_error, R.string.ok, -1, -1, -1, null, null, null, null));
            mBinding.webView.reload();
            return;
        }
        BookingSuccessResponse booking = ((ApiResult.Success<BookingSuccessResponse>) result).getData();
        ArrayList<BookingSuccessResponse> bookings = BookingListViewModel.storedBookings();
        bookings.add(booking);
        AppPreferences.sharedInstance.putString(BookingListViewModel.STORED_BOOKINGS, new Gson().toJson(bookings));
        AppController.bookingSuccessResponse = booking;
        BookingReminder.scheduleReminder(booking, requireContext());
        popBackStack();
    }
}
