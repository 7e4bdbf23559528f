package databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_app_info. */
public final class ControlLayoutBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    public final InnovaPlusBellaBinding innovaPlusBella;
    public final ToolbarBinding toolbarAppInfo;
    public final AppCompatTextView tvPrivacyDescription;
    public final AppCompatTextView tvTitleText;

    public ControlLayoutBinding(ConstraintLayout root, Guideline guidelineEnd, Guideline guidelineStart,
                                InnovaPlusBellaBinding innovaPlusBella, ToolbarBinding toolbarAppInfo,
                                AppCompatTextView tvPrivacyDescription, AppCompatTextView tvTitleText) {
        this.root = root;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.innovaPlusBella = innovaPlusBella;
        this.toolbarAppInfo = toolbarAppInfo;
        this.tvPrivacyDescription = tvPrivacyDescription;
        this.tvTitleText = tvTitleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
