package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;
import com.google.android.material.appbar.MaterialToolbar;

/** Binding of the toolbar include (layout_toolbar) or of the step-progress include (layout_step_progress). */
public final class ToolbarBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final TextView tvTitle;
    public final ProgressBar stepProgress;

    private ToolbarBinding(LinearLayout root, MaterialToolbar toolbar, TextView tvTitle, ProgressBar stepProgress) {
        this.root = root;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.stepProgress = stepProgress;
    }

    public static ToolbarBinding bind(View view) {
        return new ToolbarBinding((LinearLayout) view, required(view, R.id.toolbar), required(view, R.id.tvTitle), null);
    }

    public static ToolbarBinding bindProgress(View view) {
        return new ToolbarBinding((LinearLayout) view, null, null, required(view, R.id.pbStep));
    }

    private static <T extends View> T required(View view, int id) {
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return found;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
