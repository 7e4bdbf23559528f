/*
 * Serves two sheet layouts with one class: both expose a single list, so rvVaccineProviders and
 * rvOption always refer to the same RecyclerView. bind looks that list up and fails fast when it
 * is absent, while the public constructor takes views already found.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;

/** Binding of the vaccine sheet (bottom_sheet_vaccine_provider) and of the options sheet (dialog_edit_saving_account). */
public final class OptionsSheetBinding implements ViewBinding {
    public final View root;
    public final RecyclerView rvVaccineProviders;
    public final RecyclerView rvOption;

    private OptionsSheetBinding(View root, RecyclerView rvVaccineProviders) {
        this.root = root;
        this.rvVaccineProviders = rvOption = rvVaccineProviders;
    }

    /** The options sheet's binding; the trailing number is not used. */
    public OptionsSheetBinding(ConstraintLayout root, RecyclerView rvOption, View view3, int unused) {
        // view3 and the int are not kept; the ConstraintLayout is stored as a plain View root.
        this(root, rvOption);
    }

    public static OptionsSheetBinding bind(View view) {
        RecyclerView list = ViewBindings.findChildViewById(view, R.id.rvVaccineProviders);
        // A missing list throws NullPointerException naming the resource, instead of leaving a
        // null field to fail later.
        if (list == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.rvVaccineProviders));
        }
        return new OptionsSheetBinding(view, list);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
