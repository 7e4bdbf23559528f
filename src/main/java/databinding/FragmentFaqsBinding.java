/*
 * Holds the FAQ screen's views as passed in: a message button, the RecyclerView of questions, a
 * title, two guidelines, the toolbar include's binding and a white shadow view.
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

/** Binding of fragment_faqs. */
public final class FragmentFaqsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnFaqMessage;
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    /**
     * A RecyclerView shows nothing until a layout manager and adapter are set on it, and this
     * class sets neither.
     */
    public final RecyclerView rvFaqs;
    /**
     * A nested binding, so the toolbar's views are reached through toolbarFaqs.
     */
    public final ToolbarBinding toolbarFaqs;
    public final AppCompatTextView tvTitleText;
    public final View whiteShadow;

    /**
     * Arguments follow the field order; no view is looked up here.
     */
    public FragmentFaqsBinding(ConstraintLayout root,
            AppCompatButton btnFaqMessage,
            Guideline guidelineEnd,
            Guideline guidelineStart,
            RecyclerView rvFaqs,
            ToolbarBinding toolbarFaqs,
            AppCompatTextView tvTitleText,
            View whiteShadow) {
        this.root = root;
        this.btnFaqMessage = btnFaqMessage;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.rvFaqs = rvFaqs;
        this.toolbarFaqs = toolbarFaqs;
        this.tvTitleText = tvTitleText;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
