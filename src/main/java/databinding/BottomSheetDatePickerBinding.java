/*
 * Holds the date sheet's views as passed in: its root, a confirm button, a SingleDateAndTimePicker
 * from the singledateandtimepicker library and a plain view.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

/** Binding of the date sheet (bottom_sheet_date_picker). */
public final class BottomSheetDatePickerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnConfirm;
    public final SingleDateAndTimePicker datepicker;
    public final View viewPick;

    /**
     * Stores the four views without lookup or null check, so a null argument stays null in its
     * field.
     */
    public BottomSheetDatePickerBinding(ConstraintLayout root, AppCompatButton btnConfirm,
                                        SingleDateAndTimePicker datepicker, View viewPick) {
        this.root = root;
        this.btnConfirm = btnConfirm;
        this.datepicker = datepicker;
        this.viewPick = viewPick;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
