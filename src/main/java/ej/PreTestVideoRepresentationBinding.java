/*
 * Holds the views of the pre-test video screen, including the nested binding of the video-player
 * include, so code reaches the player through layoutVideoPlayerPreTest.playerView. The constructor
 * takes views and bindings that were already found and keeps each in a final field. getRoot
 * returns the outer ConstraintLayout that the screen shows. Two more includes arrive as
 * ToolbarBinding objects, each carrying the views of its own include.
 */
package ej;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import databinding.ToolbarBinding;

/** Binding of fragment_pre_test_video_reprentation (the pre-test video). */
public final class PreTestVideoRepresentationBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnPreTestContinue;
    public final AppCompatButton btnPreTestMsgBella;
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    /**
     * If this binding comes from LayoutVideoPlayerBinding.bind, its playerView is never null,
     * because bind throws when the player is missing.
     */
    public final LayoutVideoPlayerBinding layoutVideoPlayerPreTest;
    /**
     * A ToolbarBinding include, so ViewExtensions.setStepProgress can fill its stepProgress bar as
     * step current of total.
     */
    public final ToolbarBinding progressPreTestQue;
    public final ToolbarBinding toolbarPreTestQueVideoRepresentation;
    public final AppCompatTextView tvQue;
    public final AppCompatTextView tvStepIndicator;
    public final AppCompatTextView tvTitlePreTestQueVideoRepresentation;
    public final View viewHighlight;
    public final View whiteShadow;

    /**
     * Every argument is stored as given, with no checks, so a null reaches its field as null.
     */
    public PreTestVideoRepresentationBinding(ConstraintLayout root, AppCompatButton btnPreTestContinue, AppCompatButton btnPreTestMsgBella, Guideline guidelineEnd, Guideline guidelineStart, LayoutVideoPlayerBinding layoutVideoPlayerPreTest, ToolbarBinding progressPreTestQue, ToolbarBinding toolbarPreTestQueVideoRepresentation, AppCompatTextView tvQue, AppCompatTextView tvStepIndicator, AppCompatTextView tvTitlePreTestQueVideoRepresentation, View viewHighlight, View whiteShadow) {
        this.root = root;
        this.btnPreTestContinue = btnPreTestContinue;
        this.btnPreTestMsgBella = btnPreTestMsgBella;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.layoutVideoPlayerPreTest = layoutVideoPlayerPreTest;
        this.progressPreTestQue = progressPreTestQue;
        this.toolbarPreTestQueVideoRepresentation = toolbarPreTestQueVideoRepresentation;
        this.tvQue = tvQue;
        this.tvStepIndicator = tvStepIndicator;
        this.tvTitlePreTestQueVideoRepresentation = tvTitlePreTestQueVideoRepresentation;
        this.viewHighlight = viewHighlight;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // The same object that was passed in as root, not a copy.
        return root;
    }
}
