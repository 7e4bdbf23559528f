/*
 * A ListAdapter of FAQ rows: DiffUtil compares the old and new lists it is given and redraws only
 * the rows that changed, and each row shows question and answer text.
 */
package oj;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.presentation.faq.Faq;

/** The FAQ list: one row per question, its answer below. */
public final class FaqsAdapter extends ListAdapter<Faq, FaqsAdapter.Holder> {

    public FaqsAdapter() {
        super(new DiffUtil.ItemCallback<Faq>() {
            @Override
            public boolean areItemsTheSame(@NonNull Faq a, @NonNull Faq b) {
                // Two items are the same row when their question texts match, so an edited answer
                // under the same question updates that row in place.
                return a.getQuestion().equals(b.getQuestion());
            }

            @Override
            public boolean areContentsTheSame(@NonNull Faq a, @NonNull Faq b) {
                // Relies on Faq's equals; any difference, such as a changed answer, triggers a
                // rebind.
                return a.equals(b);
            }
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Faq faq = getItem(position);
        holder.question.setText(faq.getQuestion());
        holder.answer.setText(faq.getAnswer());
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView question;
        final TextView answer;

        Holder(View view) {
            super(view);
            // The views are looked up once here and reused on every bind.
            question = view.findViewById(R.id.tvFaqQuestion);
            answer = view.findViewById(R.id.tvFaqAnswer);
        }
    }
}
