/*
 * Shows a list of strings, one text row per string, from its own copy that setItems replaces.
 */
package oj;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;

import java.util.ArrayList;

/** The technical requirements, one text row each. */
public class TechRequirementAdapter extends RecyclerView.Adapter<TechRequirementAdapter.RowHolder> {
    private final ArrayList<String> items = new ArrayList<>();

    /**
     * Copies the caller's list, so later changes to it do not reach the rows; every row then
     * redraws, since nothing says which ones changed.
     */
    public void setItems(ArrayList<String> requirements) {
        items.clear();
        items.addAll(requirements);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated layout's root must be a TextView, because binding casts itemView to one.
        return new RowHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tech_requirement, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
