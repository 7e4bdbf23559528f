/*
 * Receives the FAQ list from the repository and publishes it to the view model's faqs LiveData.
 */
package wj;

import com.zalvavo.bellahealth.presentation.faq.Faq;
import com.zalvavo.bellahealth.presentation.faq.FaqRepository;
import com.zalvavo.bellahealth.presentation.faq.FaqViewModel;

import java.util.List;

/** Hands the fetched FAQ list to the view model's faqs. */
public final class FetchFaqsCallback implements FaqRepository.Callback {
    private final FaqViewModel viewModel;

    public FetchFaqsCallback(FaqViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResult(List<Faq> faqs) {
        // postValue may be called from a background thread and observers get the value on the main
        // thread. When posts come in quick succession, only the last one is delivered.
        viewModel.faqs.postValue(faqs);
    }
}
