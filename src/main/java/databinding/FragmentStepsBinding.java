/*
 * Gathers the views of one step screen: title, question and description texts, a step indicator,
 * an answer list, two action buttons and three nested ToolbarBinding objects. It does no lookups
 * of its own. The creator passes each view, screen code then reads the public fields, and getRoot
 * hands the top layout to whoever shows it.
 */
package databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_steps (the step screen). */
public final class FragmentStepsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnMsgBella;
    public final AppCompatButton btnStepContinue;
    /**
     * A ConstraintLayout Group acts on a set of referenced views together, so changing its
     * visibility changes every member at once rather than one widget.
     */
    public final Group groupCDCGuideLine;
    public final Guideline guidelineEndPreTestQue;
    public final Guideline guidelineStartPreTestQue;
    /**
     * Three ToolbarBinding fields come in as separate arguments and are kept as given; which part
     * of the layout each one wraps is fixed only by what the creator passes.
     */
    public final ToolbarBinding includeSearchBar;
    public final ToolbarBinding progressPreTestQue;
    public final RecyclerView rvAnsOfPreTestQue;
    public final Space spacer;
    public final ToolbarBinding toolbarPreTestQue;
    public final AppCompatTextView tvCDCGuideLine;
    public final AppCompatTextView tvQuesTitle;
    public final AppCompatTextView tvStepDesc;
    public final AppCompatTextView tvStepIndicator;
    public final AppCompatTextView tvTitlePreTestQue;
    public final View viewSeparator;
    public final View whiteShadow;

    /**
     * Argument order must match the field list exactly; many parameters share a type, so swapping
     * two of them still compiles but wires the wrong view.
     */
    public FragmentStepsBinding(ConstraintLayout root, AppCompatButton btnMsgBella, AppCompatButton btnStepContinue, Group groupCDCGuideLine, Guideline guidelineEndPreTestQue, Guideline guidelineStartPreTestQue, ToolbarBinding includeSearchBar, ToolbarBinding progressPreTestQue, RecyclerView rvAnsOfPreTestQue, Space spacer, ToolbarBinding toolbarPreTestQue, AppCompatTextView tvCDCGuideLine, AppCompatTextView tvQuesTitle, AppCompatTextView tvStepDesc, AppCompatTextView tvStepIndicator, AppCompatTextView tvTitlePreTestQue, View viewSeparator, View whiteShadow) {
        this.root = root;
        this.btnMsgBella = btnMsgBella;
        this.btnStepContinue = btnStepContinue;
        this.groupCDCGuideLine = groupCDCGuideLine;
        this.guidelineEndPreTestQue = guidelineEndPreTestQue;
        this.guidelineStartPreTestQue = guidelineStartPreTestQue;
        this.includeSearchBar = includeSearchBar;
        this.progressPreTestQue = progressPreTestQue;
        this.rvAnsOfPreTestQue = rvAnsOfPreTestQue;
        this.spacer = spacer;
        this.toolbarPreTestQue = toolbarPreTestQue;
        this.tvCDCGuideLine = tvCDCGuideLine;
        this.tvQuesTitle = tvQuesTitle;
        this.tvStepDesc = tvStepDesc;
        this.tvStepIndicator = tvStepIndicator;
        this.tvTitlePreTestQue = tvTitlePreTestQue;
        this.viewSeparator = viewSeparator;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
