/*
 * Loads each HTML string it observes straight into the document screen's web view, which it
 * reaches through DocFragment's static accessBinding.
 */
package observer;

import androidx.lifecycle.Observer;

import com.zalvavo.bellahealth.presentation.termsandcondition.DocFragment;

/** A fetched document: its HTML is shown in the document screen's web view. */
public final class LanguageSettingsObserver implements Observer<String> {
    private final DocFragment fragment;

    public LanguageSettingsObserver(DocFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String html) {
        // With a null base URL, relative links in the HTML have nothing to resolve against.
        DocFragment.accessBinding(fragment).webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
