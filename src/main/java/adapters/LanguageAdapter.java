/*
 * Binds a list of languages to rows that show the name and a check mark on the selected one. A
 * tapped row's language goes to a single public listener. New lists go through ListAdapter, whose
 * diff matches rows by language tag, so a change in which language is selected rebinds the
 * existing rows instead of replacing them.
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
import com.zalvavo.bellahealth.presentation.languagesettings.Language;

/** The language list: one row per language, the chosen one marked; a tap goes to itemClickListener. */
public final class LanguageAdapter extends ListAdapter<Language, LanguageAdapter.Holder> {
    /**
     * Set by the screen; while it is null, taps are ignored.
     */
    public ItemClickListener itemClickListener;

    /** Told which language row was tapped. */
    public interface ItemClickListener {
        void onItemClick(Language language);
    }

    public LanguageAdapter() {
        super(new DiffUtil.ItemCallback<Language>() {
            @Override
            public boolean areItemsTheSame(@NonNull Language a, @NonNull Language b) {
                // Two entries with the same tag count as the same row, even if their other fields
                // differ.
                return a.getTag().equals(b.getTag());
            }

            @Override
            public boolean areContentsTheSame(@NonNull Language a, @NonNull Language b) {
                // When equals reports a difference, such as the selected flag, the row is rebound
                // in place.
                return a.equals(b);
            }
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Language language = getItem(position);
        holder.name.setText(language.getName());
        // Marks the row as selected, so state-dependent drawables on it can change.
        holder.itemView.setSelected(language.getSelected());
        // INVISIBLE rather than GONE keeps the check's space, so names stay aligned whether or not
        // a row is chosen.
        holder.check.setVisibility(language.getSelected() ? View.VISIBLE : View.INVISIBLE);
        // The language is the one bound here; the listener field is read only when the tap
        // happens.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(language);
            }
        });
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View check;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvLanguageName);
            check = view.findViewById(R.id.ivLanguageCheck);
        }
    }
}
