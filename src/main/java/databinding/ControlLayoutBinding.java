/*
 * Serves two layouts with one class. The constructor fills the final fields of the info screen and
 * leaves the three control-bar image views null; bind does the reverse, passing null for every
 * final field and then looking the three buttons up by id. A caller must read only the fields that
 * its way of building filled.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bellalovesme.health.qvue.android.R;

/** Binding of fragment_app_info, or (bind) of the video visit's control bar, control_layout. */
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

    /** The control bar's buttons (bind only). */
    public ImageView micButton;
    /**
     * Not final, unlike the fields above, because bind assigns them after the constructor has run.
     */
    public ImageView cameraButton;
    public ImageView controlPhone;

    /** Binds the control bar include (control_layout). */
    public static ControlLayoutBinding bind(View view) {
        // The cast needs the control bar's root to be a ConstraintLayout, and getRoot then returns
        // that view.
        ControlLayoutBinding binding = new ControlLayoutBinding((ConstraintLayout) view, null, null, null, null, null, null);
        // Each lookup yields null if no descendant of view carries the id.
        binding.micButton = ViewBindings.findChildViewById(view, R.id.micButton);
        binding.cameraButton = ViewBindings.findChildViewById(view, R.id.cameraButton);
        binding.controlPhone = ViewBindings.findChildViewById(view, R.id.controlPhone);
        return binding;
    }
}
