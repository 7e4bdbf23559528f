/*
 * Keeps references to a strip choice screen's views: the strip list, a progress label, question
 * and title texts, a gradient view and two buttons, along with two nested ToolbarBinding objects.
 * Like the other bindings, it only stores what the creator passes in and exposes it through final
 * public fields.
 */
package databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_strip (the strip picker). */
public final class FragmentStripBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnContinueResult;
    public final AppCompatButton btnMsgBella;
    public final Guideline guidelineEndResult;
    public final Guideline guidelineStartResult;
    public final ToolbarBinding progressResult;
    /**
     * The strip list is kept with no adapter or layout manager attached here; the screen must set
     * both before any items appear.
     */
    public final RecyclerView rvStrip;
    public final ToolbarBinding toolbarResult;
    public final AppCompatTextView tvProgressResult;
    public final AppCompatTextView tvQueResult;
    public final AppCompatTextView tvTitleResult;
    public final View viewGradientResult;
    public final View whiteShadow;

    /**
     * Parameters of the same type sit side by side, such as the two Guideline and two
     * ToolbarBinding arguments, so their order must follow the field list or views get swapped
     * silently.
     */
    public FragmentStripBinding(ConstraintLayout root, AppCompatButton btnContinueResult, AppCompatButton btnMsgBella, Guideline guidelineEndResult, Guideline guidelineStartResult, ToolbarBinding progressResult, RecyclerView rvStrip, ToolbarBinding toolbarResult, AppCompatTextView tvProgressResult, AppCompatTextView tvQueResult, AppCompatTextView tvTitleResult, View viewGradientResult, View whiteShadow) {
        this.root = root;
        this.btnContinueResult = btnContinueResult;
        this.btnMsgBella = btnMsgBella;
        this.guidelineEndResult = guidelineEndResult;
        this.guidelineStartResult = guidelineStartResult;
        this.progressResult = progressResult;
        this.rvStrip = rvStrip;
        this.toolbarResult = toolbarResult;
        this.tvProgressResult = tvProgressResult;
        this.tvQueResult = tvQueResult;
        this.tvTitleResult = tvTitleResult;
        this.viewGradientResult = viewGradientResult;
        this.whiteShadow = whiteShadow;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
