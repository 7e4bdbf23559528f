/*
 * Bundles the views of a requirements screen: a label, a requirements list, next and message
 * buttons, start and end guidelines, a shadow view and one nested ToolbarBinding named include.
 * The screen constructs it from views it has already found, and no lookup or check happens inside.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_tech_requirement (the screen builds it). */
public final class FragmentTechRequirementBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnMsgBella;
    public final AppCompatButton btnNext;
    public final Guideline guidelineEndTechReq;
    public final Guideline guidelineStartTechReq;
    /**
     * Holds the nested ToolbarBinding passed by the screen; the views inside that layout are
     * reached through its own fields.
     */
    public final ToolbarBinding include;
    public final RecyclerView rvTechReq;
    public final AppCompatTextView tvLabelTechReq;
    public final View whiteShadow;

    /**
     * Both guidelines share the Guideline type, so passing end and start in reverse compiles yet
     * binds them backwards.
     */
    public FragmentTechRequirementBinding(ConstraintLayout root, AppCompatButton btnMsgBella, AppCompatButton btnNext,
                                          Guideline guidelineEndTechReq, Guideline guidelineStartTechReq,
                                          ToolbarBinding include, RecyclerView rvTechReq,
                                          AppCompatTextView tvLabelTechReq, View whiteShadow) {
        this.root = root;
        this.btnMsgBella = btnMsgBella;
        this.btnNext = btnNext;
        this.guidelineEndTechReq = guidelineEndTechReq;
        this.guidelineStartTechReq = guidelineStartTechReq;
        this.include = include;
        this.rvTechReq = rvTechReq;
        this.tvLabelTechReq = tvLabelTechReq;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
