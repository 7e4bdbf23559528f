/*
 * Holds a web page screen's views: a web view between two guidelines plus a nested ToolbarBinding.
 * The constructor stores whatever it is handed, so finding each view is the creator's job.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import com.zalvavo.bellahealth.views.ObservableWebView;

/** Binding of fragment_webview. */
public final class FragmentWebviewBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Guideline guidelineEndWebView;
    public final Guideline guidelineStartWebView;
    public final ToolbarBinding toolBarWebView;
    /**
     * Typed as ObservableWebView, so callers reach that class's members without a cast.
     */
    public final ObservableWebView webView;

    /**
     * The end guideline comes before the start one, and both share a type, so the argument order
     * matters.
     */
    public FragmentWebviewBinding(ConstraintLayout root,
            Guideline guidelineEndWebView,
            Guideline guidelineStartWebView,
            ToolbarBinding toolBarWebView,
            ObservableWebView webView) {
        this.root = root;
        this.guidelineEndWebView = guidelineEndWebView;
        this.guidelineStartWebView = guidelineStartWebView;
        this.toolBarWebView = toolBarWebView;
        this.webView = webView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
