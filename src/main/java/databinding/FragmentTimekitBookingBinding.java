/*
 * Inflates the booking layout and keeps its root LinearLayout, a web view and a progress bar. The
 * only way to build it is inflate, which creates the views and then finds the two children by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.views.ObservableWebView;

/** Binding of fragment_timekit_booking: the booking page with its loading bar. */
public final class FragmentTimekitBookingBinding implements ViewBinding {
    public final LinearLayout root;
    public final ObservableWebView webView;
    public final ProgressBar progressBar;

    private FragmentTimekitBookingBinding(LinearLayout root, ObservableWebView webView, ProgressBar progressBar) {
        this.root = root;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    public static FragmentTimekitBookingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // With attach true, LayoutInflater returns the parent rather than the new layout, so the
        // LinearLayout cast below then applies to the parent.
        View view = inflater.inflate(R.layout.fragment_timekit_booking, parent, attach);
        // findChildViewById yields null when no descendant has the id, and nothing checks it here,
        // so a missing id leaves a null field rather than raising an error.
        return new FragmentTimekitBookingBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.webView), ViewBindings.findChildViewById(view, R.id.progressBar));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
