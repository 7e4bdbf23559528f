/*
 * Holds the change-email screen's views, passed in field order and stored as given: a button, one
 * text field, two guidelines, four numbered text views, a title, the toolbar include's binding and
 * a white shadow view.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import com.zalvavo.bellahealth.views.UnderlineEditTextView;

/** Binding of fragment_change_email. */
public final class FragmentChangeEmailBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton button4;
    /**
     * Typed as the UnderlineEditTextView from the views package, a plain AppCompatEditText
     * underneath, so its text is read with getText.
     */
    public final UnderlineEditTextView etZipCode;
    /**
     * Guidelines are invisible ConstraintLayout anchors; moving one shifts every view constrained
     * to it.
     */
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    public final AppCompatTextView textView11;
    public final AppCompatTextView textView4;
    public final AppCompatTextView textView7;
    public final AppCompatTextView textView9;
    public final ToolbarBinding toolbarChangeEmail;
    public final AppCompatTextView tvTitleAboutMe;
    public final View whiteShadow;

    /**
     * Twelve arguments in field order; several share the AppCompatTextView type, so swapping
     * textView4 and textView7 compiles but binds the wrong views.
     */
    public FragmentChangeEmailBinding(ConstraintLayout root,
            AppCompatButton button4,
            UnderlineEditTextView etZipCode,
            Guideline guidelineEnd,
            Guideline guidelineStart,
            AppCompatTextView textView11,
            AppCompatTextView textView4,
            AppCompatTextView textView7,
            AppCompatTextView textView9,
            ToolbarBinding toolbarChangeEmail,
            AppCompatTextView tvTitleAboutMe,
            View whiteShadow) {
        this.root = root;
        this.button4 = button4;
        this.etZipCode = etZipCode;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.textView11 = textView11;
        this.textView4 = textView4;
        this.textView7 = textView7;
        this.textView9 = textView9;
        this.toolbarChangeEmail = toolbarChangeEmail;
        this.tvTitleAboutMe = tvTitleAboutMe;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
