package com.zalvavo.bellahealth.presentation.timekit.bookinglist;

import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A row's Delete: cancels the booking. */
final class BookingItemBinder implements Function1<BookingSuccessResponse, Unit> {
    private final BookingListFragment fragment;

    BookingItemBinder(BookingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(BookingSuccessResponse booking) {
        fragment.getViewModel().cancelBooking(booking);
        return Unit.INSTANCE;
    }
}
