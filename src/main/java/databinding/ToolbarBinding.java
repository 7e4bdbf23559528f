package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;
import com.google.android.material.appbar.MaterialToolbar;

/** Binding of the toolbar include (layout_toolbar). */
public final class ToolbarBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final TextView tvTitle;

    private ToolbarBinding(LinearLayout root, MaterialToolbar toolbar, TextView tvTitle) {
        this.root = root;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    public static ToolbarBinding bind(View view) {
        MaterialToolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
        TextView title = ViewBindings.findChildViewById(view, R.id.tvTitle);
        if (toolbar == null || title == null) {
            int missingId = toolbar == null ? R.id.toolbar : R.id.tvTitle;
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId));
        }
        return new ToolbarBinding((LinearLayout) view, toolbar, title);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
