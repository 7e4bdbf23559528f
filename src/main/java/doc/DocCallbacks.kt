/*
 * Feeds a fetched document into the view model and enables Continue once the user has scrolled to
 * its end.
 */
package doc

import com.zalvavo.bellahealth.presentation.termsandcondition.DocFragment
import com.zalvavo.bellahealth.presentation.termsandcondition.DocViewModel
import com.zalvavo.bellahealth.views.ObservableWebView

/** A fetched document: its text goes to the screen, and the loading is over. */
class RcKeyCallback(private val model: DocViewModel) : (String) -> Unit {
    override fun invoke(text: String) {
        model.docContent.value = text
        // Set after the text, so the content is already in place when loading turns false.
        model.loadingState.value = false
    }
}

/** Scrolling the document: once its end shows, Continue (and its shadow) can be used. */
class ScrollChangedListener(private val fragment: DocFragment) : ObservableWebView.OnScrollChangedCallback {
    override fun onScroll(l: Int, t: Int, oldl: Int, oldt: Int) {
        val binding = DocFragment.accessBinding(fragment) ?: return
        val webView = binding.webView
        // contentHeight is in CSS pixels, so it is scaled by density; with 1000 and 2.5 the end is
        // 2500, reached at t 1900 plus height 600. Nothing here disables the button again.
        if (webView.contentHeight * webView.resources.displayMetrics.density <= t + webView.height) {
            binding.btnDocContinue.isEnabled = true
            binding.whiteShadow.isEnabled = true
        }
    }
}
