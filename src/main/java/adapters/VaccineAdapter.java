/*
 * Shows the user's vaccine records as rows with a date and a provider name. Date and provider are
 * pairs, and only their second parts are shown. Lists go through ListAdapter with a diff based
 * only on equality.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.model.local.UpdatedVaccineData;
import com.zalvavo.bellahealth.model.remote.StepModel;

/** The account screen's vaccine records: one row each, the date and the provider. */
public final class VaccineAdapter extends ListAdapter<UpdatedVaccineData, VaccineAdapter.Holder> {

    public VaccineAdapter() {
        super(new DiffUtil.ItemCallback<UpdatedVaccineData>() {
            @Override
            public boolean areItemsTheSame(@NonNull UpdatedVaccineData a, @NonNull UpdatedVaccineData b) {
                // Identity is full equality, so an edited record is removed and re-inserted rather
                // than updated in place.
                return a.equals(b);
            }

            @Override
            public boolean areContentsTheSame(@NonNull UpdatedVaccineData a, @NonNull UpdatedVaccineData b) {
                return a.equals(b);
            }
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vaccine_data, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UpdatedVaccineData item = getItem(position);
        // The provider is the second half of a pair and may be null.
        StepModel.StepData.Step.Config.Option provider = item.getVaccineProvider().getSecond();
        holder.date.setText(item.getDate().getSecond());
        // The label is used when present, else the key, and an empty string when there is no
        // provider. The empty string means a reused row never keeps the previous record's
        // provider. For example, an option with no label and key "k" shows "k".
        holder.provider.setText(provider == null ? "" : provider.getLabel() != null ? provider.getLabel() : provider.getKey());
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView provider;

        Holder(View view) {
            super(view);
            date = view.findViewById(R.id.tvVaccineDate);
            provider = view.findViewById(R.id.tvVaccineProvider);
        }
    }
}
