package com.zalvavo.bellahealth.presentation.termsandcondition;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** A document's text for the document screen, and the consent the terms screen saves. */
public class DocViewModel extends ViewModel {
    public final DocRepository repository = new DocRepository();
    public final MutableLiveData<String> docContent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
}
