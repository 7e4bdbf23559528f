/*
 * Holds the notification time screen: seven day views, hour and minute fields, AM and PM buttons,
 * clear and confirm buttons and four nested ConstraintLayout containers. Every view comes in
 * through the constructor and is stored as given; nothing is looked up or checked.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;

/** Binding of fragment_my_notifications. */
public final class FragmentMyNotificationsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnClear;
    public final AppCompatButton btnNotificationConfirm;
    /**
     * Containers inside root; hiding one through setVisibility hides all its children with it.
     */
    public final ConstraintLayout container;
    public final ConstraintLayout daysContainer;
    /**
     * Guidelines are invisible ConstraintLayout anchors; moving one shifts every view constrained
     * to it.
     */
    public final Guideline guidelineEndHealthAssessment;
    public final Guideline guidelineStartHealthAssessment;
    public final ConstraintLayout hoursContainer;
    public final ConstraintLayout timeContainer;
    public final ToolbarBinding toolbarHealthAssessment;
    /**
     * tvAM is typed as an AppCompatButton, as is tvPM, so each takes click listeners and an
     * enabled state like any button.
     */
    public final AppCompatButton tvAM;
    /**
     * The seven day fields appear in alphabetical order, from Friday to Wednesday, not in week
     * order, and the constructor takes them the same way.
     */
    public final AppCompatTextView tvFriday;
    /**
     * A Material Components TextInputEditText; getText returns the hours as typed text, so a
     * number must be parsed from it, and an empty field gives empty text.
     */
    public final TextInputEditText tvHours;
    public final AppCompatTextView tvLblHR;
    public final AppCompatTextView tvLblMIN;
    public final TextInputEditText tvMinutes;
    public final AppCompatTextView tvMonday;
    public final AppCompatTextView tvMyNotificationsSubtitle;
    public final AppCompatTextView tvMyNotificationsTitle;
    public final AppCompatButton tvPM;
    public final AppCompatTextView tvSaturday;
    public final AppCompatTextView tvSeparator;
    public final AppCompatTextView tvSunday;
    public final AppCompatTextView tvThursday;
    public final AppCompatTextView tvTuesday;
    public final AppCompatTextView tvWednesday;
    public final View whiteShadow;

    /**
     * Twenty-six arguments after root, in field order, which is alphabetical; swapping two
     * AppCompatTextViews, say tvMonday and tvTuesday, compiles but binds the wrong day.
     */
    public FragmentMyNotificationsBinding(ConstraintLayout root,
            AppCompatButton btnClear,
            AppCompatButton btnNotificationConfirm,
            ConstraintLayout container,
            ConstraintLayout daysContainer,
            Guideline guidelineEndHealthAssessment,
            Guideline guidelineStartHealthAssessment,
            ConstraintLayout hoursContainer,
            ConstraintLayout timeContainer,
            ToolbarBinding toolbarHealthAssessment,
            AppCompatButton tvAM,
            AppCompatTextView tvFriday,
            TextInputEditText tvHours,
            AppCompatTextView tvLblHR,
            AppCompatTextView tvLblMIN,
            TextInputEditText tvMinutes,
            AppCompatTextView tvMonday,
            AppCompatTextView tvMyNotificationsSubtitle,
            AppCompatTextView tvMyNotificationsTitle,
            AppCompatButton tvPM,
            AppCompatTextView tvSaturday,
            AppCompatTextView tvSeparator,
            AppCompatTextView tvSunday,
            AppCompatTextView tvThursday,
            AppCompatTextView tvTuesday,
            AppCompatTextView tvWednesday,
            View whiteShadow) {
        this.root = root;
        this.btnClear = btnClear;
        this.btnNotificationConfirm = btnNotificationConfirm;
        this.container = container;
        this.daysContainer = daysContainer;
        this.guidelineEndHealthAssessment = guidelineEndHealthAssessment;
        this.guidelineStartHealthAssessment = guidelineStartHealthAssessment;
        this.hoursContainer = hoursContainer;
        this.timeContainer = timeContainer;
        this.toolbarHealthAssessment = toolbarHealthAssessment;
        this.tvAM = tvAM;
        this.tvFriday = tvFriday;
        this.tvHours = tvHours;
        this.tvLblHR = tvLblHR;
        this.tvLblMIN = tvLblMIN;
        this.tvMinutes = tvMinutes;
        this.tvMonday = tvMonday;
        this.tvMyNotificationsSubtitle = tvMyNotificationsSubtitle;
        this.tvMyNotificationsTitle = tvMyNotificationsTitle;
        this.tvPM = tvPM;
        this.tvSaturday = tvSaturday;
        this.tvSeparator = tvSeparator;
        this.tvSunday = tvSunday;
        this.tvThursday = tvThursday;
        this.tvTuesday = tvTuesday;
        this.tvWednesday = tvWednesday;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns root, the outer layout, not container.
        return root;
    }
}
