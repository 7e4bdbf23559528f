/*
 * Keeps a result screen's views: a status text, a frame container and two nested bindings,
 * ControlLayoutBinding and ToolbarBinding. The constructor only stores its arguments, so the
 * creator must supply the matching views.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_meeting_result (built by MeetingResultFragment.inflateBinding). */
public final class MeetingResultBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * controlFl is the plain FrameLayout, while controlLayout is a nested binding whose views are
     * reached through its own fields.
     */
    public final FrameLayout controlFl;
    public final ControlLayoutBinding controlLayout;
    public final ToolbarBinding toolbarLayout;
    public final TextView tvStatus;

    public MeetingResultBinding(ConstraintLayout root, FrameLayout controlFl, ControlLayoutBinding controlLayout,
                                ToolbarBinding toolbarLayout, TextView tvStatus) {
        this.root = root;
        this.controlFl = controlFl;
        this.controlLayout = controlLayout;
        this.toolbarLayout = toolbarLayout;
        this.tvStatus = tvStatus;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
