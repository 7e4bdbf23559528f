/*
 * Lets booking rows be swiped in the given directions but never dragged. A swipe becomes a cancel
 * request to the fragment's view model for the booking at that position.
 */
package sk;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvavo.bellahealth.presentation.timekit.bookinglist.BookingListFragment;

/** Swiping a booking sideways cancels it. */
public final class TouchCallback extends ItemTouchHelper.SimpleCallback {
    private final BookingListFragment fragment;

    public TouchCallback(BookingListFragment fragment, int swipeDirs) {
        super(0, swipeDirs);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
            @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // NO_POSITION means the row is no longer in the adapter's data, for example while it is
        // being removed, so there is no booking to cancel.
        if (position != RecyclerView.NO_POSITION) {
            // The row comes back at once; it leaves the list when the booking service has cancelled it.
            fragment.getAdapter().notifyItemChanged(position);
            // The position indexes fragment.bookings, the list BookingsObserver submitted to the
            // adapter, so the row and the booking match.
            fragment.getViewModel().cancelBooking(fragment.bookings.get(position));
        }
    }
}
