/*
 * Collects the views of a timer screen: a circular progress view, timer and step texts, five
 * action buttons, a nested options layout and two ToolbarBinding objects. The creator passes every
 * reference in. The binding looks nothing up and only exposes the views through final fields and
 * getRoot.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zalvavo.bellahealth.views.CircularProgressView;

/** Binding of fragment_timer (the result timer). */
public final class FragmentTimerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnGoToReadResult;
    public final AppCompatButton btnGoToStrip;
    public final AppCompatButton btnReadResult;
    public final AppCompatButton btnStartTimer;
    public final AppCompatButton btnTimerQuestion;
    /**
     * A ConstraintLayout nested inside root; the binding holds only this container, so its
     * children must be found through ordinary view lookups.
     */
    public final ConstraintLayout clTimerOptions;
    public final Guideline guidelineEndTimer;
    public final Guideline guidelineStartTimer;
    /**
     * The field named progressBar is a CircularProgressView, not the platform ProgressBar, so
     * calls on it must use that class's own members.
     */
    public final CircularProgressView progressBar;
    /**
     * Distinct from progressBar above: progressBarTimer is a ToolbarBinding whose views are
     * reached through its own fields.
     */
    public final ToolbarBinding progressBarTimer;
    public final ToolbarBinding toolbarTimer;
    public final AppCompatTextView tvStepCount;
    public final AppCompatTextView tvTimer;
    public final AppCompatTextView tvTimerContentDesc;
    public final AppCompatTextView tvTimerDescription;
    public final AppCompatTextView tvTimerTitle;
    public final View view4;
    public final View whiteShadow;

    /**
     * Nineteen arguments in field order; five AppCompatButton and five AppCompatTextView
     * parameters sit together, so a swap among them compiles and wires the wrong widget.
     */
    public FragmentTimerBinding(ConstraintLayout root, AppCompatButton btnGoToReadResult, AppCompatButton btnGoToStrip, AppCompatButton btnReadResult, AppCompatButton btnStartTimer, AppCompatButton btnTimerQuestion, ConstraintLayout clTimerOptions, Guideline guidelineEndTimer, Guideline guidelineStartTimer, CircularProgressView progressBar, ToolbarBinding progressBarTimer, ToolbarBinding toolbarTimer, AppCompatTextView tvStepCount, AppCompatTextView tvTimer, AppCompatTextView tvTimerContentDesc, AppCompatTextView tvTimerDescription, AppCompatTextView tvTimerTitle, View view4, View whiteShadow) {
        this.root = root;
        this.btnGoToReadResult = btnGoToReadResult;
        this.btnGoToStrip = btnGoToStrip;
        this.btnReadResult = btnReadResult;
        this.btnStartTimer = btnStartTimer;
        this.btnTimerQuestion = btnTimerQuestion;
        this.clTimerOptions = clTimerOptions;
        this.guidelineEndTimer = guidelineEndTimer;
        this.guidelineStartTimer = guidelineStartTimer;
        this.progressBar = progressBar;
        this.progressBarTimer = progressBarTimer;
        this.toolbarTimer = toolbarTimer;
        this.tvStepCount = tvStepCount;
        this.tvTimer = tvTimer;
        this.tvTimerContentDesc = tvTimerContentDesc;
        this.tvTimerDescription = tvTimerDescription;
        this.tvTimerTitle = tvTimerTitle;
        this.view4 = view4;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
