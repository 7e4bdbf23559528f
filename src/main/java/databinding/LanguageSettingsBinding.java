/*
 * Holds the views of a language choice screen: a title and subtitle, a list of languages, continue
 * and message buttons, two guidelines, a shadow view and a nested ToolbarBinding. It performs no
 * lookups; the creator passes each view, and screen code reads the final fields.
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

/** Binding of language_settings_fragment. */
public final class LanguageSettingsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnContinue;
    public final AppCompatButton btnMsgBella;
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    /**
     * The language list is stored bare; items show only once the screen gives it an adapter and a
     * layout manager.
     */
    public final RecyclerView reyLangData;
    public final ToolbarBinding toolbarMain;
    public final AppCompatTextView tvLangSettingSubtitle;
    public final AppCompatTextView tvLangSettingTitle;
    public final View whiteShadow;

    /**
     * Parameters follow the field order, and same-type pairs such as the two buttons or the two
     * texts must not be swapped, since that compiles but binds the wrong view.
     */
    public LanguageSettingsBinding(ConstraintLayout root,
            AppCompatButton btnContinue,
            AppCompatButton btnMsgBella,
            Guideline guidelineEnd,
            Guideline guidelineStart,
            RecyclerView reyLangData,
            ToolbarBinding toolbarMain,
            AppCompatTextView tvLangSettingSubtitle,
            AppCompatTextView tvLangSettingTitle,
            View whiteShadow) {
        this.root = root;
        this.btnContinue = btnContinue;
        this.btnMsgBella = btnMsgBella;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.reyLangData = reyLangData;
        this.toolbarMain = toolbarMain;
        this.tvLangSettingSubtitle = tvLangSettingSubtitle;
        this.tvLangSettingTitle = tvLangSettingTitle;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
