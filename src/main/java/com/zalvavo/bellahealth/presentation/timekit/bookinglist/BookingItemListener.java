package com.zalvavo.bellahealth.presentation.timekit.bookinglist;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A row's Reschedule: cancels the booking and opens the booking page for a new slot. */
final class BookingItemListener implements Function1<BookingSuccessResponse, Unit> {
    private final BookingListFragment fragment;

    BookingItemListener(BookingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(BookingSuccessResponse booking) {
        fragment.getViewModel().cancelBooking(booking);
        fragment.navigateTo(R.id.TimekitBookingFragment);
        return Unit.INSTANCE;
    }
}
