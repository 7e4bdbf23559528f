/*
 * Builds its repository from the app's assets and the file name in params, and exposes faqs as the
 * list for the screen to observe.
 */
package com.zalvavo.bellahealth.presentation.faq;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

/** The FAQ screen's list, fetched once by the screen through the repository. */
public final class FaqViewModel extends AndroidViewModel {
    /** What the repository reads: the FAQ file shipped with the app. */
    public final Object params = "faqs.json";
    public final FaqRepository repository;
    /**
     * Empty until a list is set. The repository's callback runs off the main thread, where only
     * postValue may be used, not setValue.
     */
    public final MutableLiveData<List<Faq>> faqs = new MutableLiveData<>();

    public FaqViewModel(@NonNull Application application) {
        super(application);
        // params is declared as Object, so it is cast here; it holds a String, so the cast
        // succeeds.
        repository = new FaqRepository(application.getAssets(), (String) params);
    }
}
