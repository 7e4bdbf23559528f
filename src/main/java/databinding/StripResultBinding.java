/*
 * Wraps a bottom sheet built on a LinearLayout that holds a list and an image; bind finds both by
 * id inside the given view.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bellalovesme.health.qvue.android.R;

/** Binding of bottom_sheet_strip_with_result (the reference strips). */
public final class StripResultBinding implements ViewBinding {
    public final LinearLayout root;
    public final RecyclerView recyclerView;
    public final ImageView ivShowHideBottomDialog;

    private StripResultBinding(LinearLayout root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recyclerView);
        ivShowHideBottomDialog = root.findViewById(R.id.ivShowHideBottomDialog);
    }

    public static StripResultBinding bind(View view) {
        // The view must be a LinearLayout or the cast throws ClassCastException; findViewById
        // returns null for an absent id, and nothing checks the fields.
        return new StripResultBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
