package com.zalvavo.bellahealth.presentation.timekit.bookinglist;

import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import prefs.AppPreferences;

/** A row's Join: starts the test flow for that booking. */
final class BookingItemAction implements Function1<BookingSuccessResponse, Unit> {
    private final BookingListFragment fragment;

    BookingItemAction(BookingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(BookingSuccessResponse booking) {
        String id = booking.getData().getId();
        AppPreferences.sharedInstance.putString("current_test_booking_id", id == null ? "" : id);
        fragment.proceedWithBooking();
        return Unit.INSTANCE;
    }
}
