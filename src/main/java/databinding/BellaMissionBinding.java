/*
 * Holds four views of the mission screen, handed in by whoever builds it; the constructor stores
 * them and does no lookup or check.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_bella_mission. */
public final class BellaMissionBinding implements ViewBinding {
    /**
     * The screen's top view, returned by getRoot; every field is final and set once when the
     * binding is built.
     */
    public final ConstraintLayout root;
    public final AppCompatButton btnDiscoverMore;
    public final View shadowView;
    public final AppCompatTextView tvTitleBellaMission;

    public BellaMissionBinding(ConstraintLayout root, AppCompatButton btnDiscoverMore, Guideline guidelineEnd,
            Guideline guidelineStart, View shadowView, AppCompatTextView textView3, ToolbarBinding toolbar,
            AppCompatTextView tvTitleBellaMission, View whiteShadow) {
        this.root = root;
        this.btnDiscoverMore = btnDiscoverMore;
        this.shadowView = shadowView;
        this.tvTitleBellaMission = tvTitleBellaMission;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
