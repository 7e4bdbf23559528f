package com.zalvavo.bellahealth.presentation.timekit.bookinglist;

import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;

import bookings.BookingAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A tap on a row: the booking's details. */
final class BookingItemFormatter implements Function1<BookingSuccessResponse, Unit> {
    private final BookingListFragment fragment;

    BookingItemFormatter(BookingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(BookingSuccessResponse booking) {
        BookingAdapter.showDetails(fragment.requireContext(), booking);
        return Unit.INSTANCE;
    }
}
