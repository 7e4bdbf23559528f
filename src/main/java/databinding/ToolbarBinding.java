/*
 * Wraps one of three included bars as a binding whose fields hold only the views of the variant
 * that built it. bind and bindProgress cast the root to LinearLayout and look up their views
 * through required, which fails fast with the missing id's resource name. The public constructor
 * instead takes search-bar views that were already found, around a RelativeLayout. Fields of the
 * other variants stay null, so callers must read only the ones their variant sets.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding of the toolbar include (layout_toolbar), of the step-progress include (layout_step_progress) or of
 * the search-bar include (layout_search_bar).
 */
public final class ToolbarBinding implements ViewBinding {
    public final ViewGroup root;
    public final MaterialToolbar toolbar;
    public final TextView tvTitle;
    public final ProgressBar stepProgress;
    public final View ivSearchClose;
    public final View ivSearchGlass;
    public final View tvSearchText;

    private ToolbarBinding(LinearLayout root, MaterialToolbar toolbar, TextView tvTitle, ProgressBar stepProgress) {
        this.root = root;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.stepProgress = stepProgress;
        this.ivSearchClose = null;
        this.ivSearchGlass = null;
        this.tvSearchText = null;
    }

    public ToolbarBinding(RelativeLayout root, AppCompatImageView ivSearchClose, AppCompatImageView ivSearchGlass,
                          AppCompatEditText tvSearchText) {
        this.root = root;
        this.toolbar = null;
        this.tvTitle = null;
        this.stepProgress = null;
        this.ivSearchClose = ivSearchClose;
        this.ivSearchGlass = ivSearchGlass;
        this.tvSearchText = tvSearchText;
    }

    public static ToolbarBinding bind(View view) {
        // The view must be a LinearLayout or the cast throws ClassCastException; toolbar and
        // tvTitle must both exist below it, while stepProgress is left null.
        return new ToolbarBinding((LinearLayout) view, required(view, R.id.toolbar), required(view, R.id.tvTitle), null);
    }

    public static ToolbarBinding bindProgress(View view) {
        return new ToolbarBinding((LinearLayout) view, null, null, required(view, R.id.pbStep));
    }

    private static <T extends View> T required(View view, int id) {
        // findChildViewById searches the view's descendants, not the view itself, and answers null
        // when the id is absent, which the check below turns into an exception.
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return found;
    }

    @NonNull
    @Override
    public ViewGroup getRoot() {
        return root;
    }
}
