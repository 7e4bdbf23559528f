/*
 * Each emitted list is cast unchecked to BookingSuccessResponse items, replaces the fragment's
 * bookings and is handed to its adapter.
 */
package sk;

import androidx.lifecycle.Observer;

import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;
import com.zalvavo.bellahealth.presentation.timekit.bookinglist.BookingListFragment;

import java.util.ArrayList;
import java.util.List;

/** Shows the upcoming bookings as they change. */
public final class BookingsObserver<T> implements Observer<T> {
    private final BookingListFragment fragment;

    public BookingsObserver(BookingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(T value) {
        // A copy is made, so the list that TouchCallback indexes by adapter position is the same
        // one just submitted.
        fragment.bookings = new ArrayList<>((List<BookingSuccessResponse>) value);
        fragment.getAdapter().submitList(fragment.bookings);
    }
}
