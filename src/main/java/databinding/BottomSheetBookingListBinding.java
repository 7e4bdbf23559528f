/*
 * Built only through bind, which casts the given view to the sheet's ConstraintLayout root and
 * looks up its background view and RecyclerView by id.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;

/** Binding of bottom_sheet_booking_list. */
public final class BottomSheetBookingListBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View viewBG;
    public final RecyclerView reyBookingList;

    private BottomSheetBookingListBinding(ConstraintLayout root, View viewBG, RecyclerView reyBookingList) {
        this.root = root;
        this.viewBG = viewBG;
        this.reyBookingList = reyBookingList;
    }

    public static BottomSheetBookingListBinding bind(View view) {
        // The cast throws ClassCastException when the view isn't a ConstraintLayout, and
        // findChildViewById yields null for an id that no descendant has, which the field then
        // holds.
        return new BottomSheetBookingListBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.viewBG), ViewBindings.findChildViewById(view, R.id.reyBookingList));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
