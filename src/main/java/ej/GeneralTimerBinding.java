/*
 * Holds the views of the step-timer screen so code reaches each one through a field instead of
 * looking it up by id. The constructor takes views that were already found in the inflated layout
 * and keeps each in a final field. getRoot hands back the outermost layout, which is the view the
 * screen shows. Two includes arrive as ToolbarBinding objects, each carrying the views of its own
 * include.
 */
package ej;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zalvavo.bellahealth.views.CircularProgressView;
import databinding.ToolbarBinding;

/** Binding of general_timer_fragment (the step timer). */
public final class GeneralTimerBinding implements ViewBinding {
    /**
     * The top of the bound layout, returned by getRoot.
     */
    public final ConstraintLayout root;
    public final AppCompatButton btnContinue;
    public final AppCompatButton btnReset;
    public final AppCompatButton btnStartTimer;
    public final AppCompatButton btnTimerQuestion;
    public final ConstraintLayout clTimerOptions;
    public final Guideline guidelineEndTimer;
    public final Guideline guidelineStartTimer;
    public final CircularProgressView progressBar;
    /**
     * An include bound as a ToolbarBinding, so ViewExtensions.setStepProgress can fill its
     * stepProgress bar; that call throws if the include has no such bar.
     */
    public final ToolbarBinding progressBarTimer;
    public final ToolbarBinding toolbarTimer;
    /**
     * Can take its text from ViewExtensions.setStepCount, which shows step 0 when the current step
     * is null.
     */
    public final AppCompatTextView tvStepCount;
    public final AppCompatTextView tvTimer;
    public final AppCompatTextView tvTimerTitle;
    public final View whiteShadow;

    /**
     * Every argument is stored as given, with no checks, so a null reaches its field as null.
     */
    public GeneralTimerBinding(ConstraintLayout root, AppCompatButton btnContinue, AppCompatButton btnReset, AppCompatButton btnStartTimer, AppCompatButton btnTimerQuestion, ConstraintLayout clTimerOptions, Guideline guidelineEndTimer, Guideline guidelineStartTimer, CircularProgressView progressBar, ToolbarBinding progressBarTimer, ToolbarBinding toolbarTimer, AppCompatTextView tvStepCount, AppCompatTextView tvTimer, AppCompatTextView tvTimerTitle, View whiteShadow) {
        this.root = root;
        this.btnContinue = btnContinue;
        this.btnReset = btnReset;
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
        this.tvTimerTitle = tvTimerTitle;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
