/*
 * Holds the step video layout's views as public final fields: an ExoPlayer PlayerView in its own
 * container, a scroll view of text, buttons and a highlight group. The constructor only stores the
 * views it is given, with no lookup and no null check, so the caller must find them first. The
 * progress bar and the toolbar includes are each a nested ToolbarBinding, and getRoot returns the
 * root passed in.
 */
package ej;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import databinding.ToolbarBinding;

/** Binding of fragment_test_information (the step video). */
public final class FragmentTestInformationBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatTextView appCompatTextView;
    public final AppCompatButton btnMsgBella;
    public final AppCompatButton button2;
    public final AppCompatButton button3;
    public final ConstraintLayout clPlayerView;
    /**
     * A ConstraintLayout Group, so one visibility change on it applies to every view it
     * references.
     */
    public final Group grpOfViewHighLight;
    public final Guideline guidelineEndVideoTutorial;
    public final Guideline guidelineStartVideoTutorial;
    /**
     * Only holds the player view; attaching a player and releasing it is up to whoever holds the
     * binding.
     */
    public final PlayerView playerView;
    /**
     * progressVideoTutorial and toolbarVideoTutorials share the ToolbarBinding type; whichever
     * variant built each decides which of its fields are non-null.
     */
    public final ToolbarBinding progressVideoTutorial;
    public final ScrollView scrollOfVideoTest;
    public final AppCompatTextView textView;
    public final ToolbarBinding toolbarVideoTutorials;
    public final AppCompatTextView tvQue;
    public final View viewHighlight;
    public final View whiteShadow;

    public FragmentTestInformationBinding(ConstraintLayout root, AppCompatTextView appCompatTextView, AppCompatButton btnMsgBella, AppCompatButton button2, AppCompatButton button3, ConstraintLayout clPlayerView, Group grpOfViewHighLight, Guideline guidelineEndVideoTutorial, Guideline guidelineStartVideoTutorial, PlayerView playerView, ToolbarBinding progressVideoTutorial, ScrollView scrollOfVideoTest, AppCompatTextView textView, ToolbarBinding toolbarVideoTutorials, AppCompatTextView tvQue, View viewHighlight, View whiteShadow) {
        this.root = root;
        this.appCompatTextView = appCompatTextView;
        this.btnMsgBella = btnMsgBella;
        this.button2 = button2;
        this.button3 = button3;
        this.clPlayerView = clPlayerView;
        this.grpOfViewHighLight = grpOfViewHighLight;
        this.guidelineEndVideoTutorial = guidelineEndVideoTutorial;
        this.guidelineStartVideoTutorial = guidelineStartVideoTutorial;
        this.playerView = playerView;
        this.progressVideoTutorial = progressVideoTutorial;
        this.scrollOfVideoTest = scrollOfVideoTest;
        this.textView = textView;
        this.toolbarVideoTutorials = toolbarVideoTutorials;
        this.tvQue = tvQue;
        this.viewHighlight = viewHighlight;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
