/*
 * Gives access to a mission screen's discover button and title text through a shared root.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_quidel_mission. */
public final class QuidelMissionBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnDiscoverMore;
    public final AppCompatTextView tvTitleBellaMission;

    /**
     * Eight views come in, but only root, btnDiscoverMore and tvTitleBellaMission are stored;
     * screen code that needs any of the others must look it up itself.
     */
    public QuidelMissionBinding(ConstraintLayout root, AppCompatButton btnDiscoverMore, Guideline guidelineEnd,
            Guideline guidelineStart, AppCompatTextView textView3, ToolbarBinding toolbar,
            AppCompatTextView tvTitleBellaMission, View whiteShadow) {
        this.root = root;
        this.btnDiscoverMore = btnDiscoverMore;
        this.tvTitleBellaMission = tvTitleBellaMission;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
