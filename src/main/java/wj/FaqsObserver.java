/*
 * Pushes each new FAQ value observed from LiveData into the fragment's faqAdapter through
 * submitList.
 */
package wj;

import androidx.lifecycle.Observer;

import com.zalvavo.bellahealth.presentation.faq.Faq;
import com.zalvavo.bellahealth.presentation.faq.FaqsFragment;

import java.util.List;

/** Shows the FAQ list in the screen's adapter. */
public final class FaqsObserver<T> implements Observer<T> {
    private final FaqsFragment fragment;

    public FaqsObserver(FaqsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(T faqs) {
        // The cast is unchecked, so the observed value must be a List of Faq. faqAdapter must be
        // set before the first change arrives.
        fragment.faqAdapter.submitList((List<Faq>) faqs);
    }
}
