/*
 * Holds the booking list screen's views: a next button, the RecyclerView of bookings and the
 * toolbar include's binding, all passed in and kept as given.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_booking_list. */
public final class BookingListBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatButton btnNext;
    public final RecyclerView reyBookingList;
    /**
     * A nested binding, so the toolbar's own views are reached through it rather than from this
     * class.
     */
    public final ToolbarBinding topToolbar;

    public BookingListBinding(ConstraintLayout rootView, AppCompatButton btnNext, RecyclerView reyBookingList,
            ToolbarBinding topToolbar) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.reyBookingList = reyBookingList;
        this.topToolbar = topToolbar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
