/*
 * Holds views of the welcome screen shown for a negative result as public final fields. These
 * include the next-steps panel, the date and time texts and a tray bottom sheet include. The
 * constructor stores the views it is given without any lookup or null check, and getRoot returns
 * the root it was given.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import android.widget.LinearLayout;
import android.widget.Space;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_welcome_negative_result. */
public final class WelcomeNegativeResultBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnResultHealthCheck;
    public final AppCompatButton btnResultMsg;
    /**
     * A ConstraintLayout Group, so setting its visibility shows or hides every view it references
     * together.
     */
    public final Group groupNxtBtn;
    public final AppCompatImageView imgResultIndicator;
    /**
     * Nested binding for the tray bottom sheet include, typed DrawerSheetBinding rather than
     * ToolbarBinding.
     */
    public final DrawerSheetBinding includeTrayBottomSheet;
    public final AppCompatImageView ivCalender;
    public final AppCompatImageView ivSlide;
    public final AppCompatTextView tvCDCGuideLine;
    public final AppCompatTextView tvWelcomeDate;
    public final AppCompatTextView tvWelcomeTime;
    /**
     * tvWelcomeTimeRemaining is only stored here; the text it shows is set by whoever holds the
     * binding.
     */
    public final AppCompatTextView tvWelcomeTimeRemaining;
    /**
     * vNextSteps and vNextStepsbg are two separate views; the binding keeps no link between them.
     */
    public final LinearLayout vNextSteps;
    public final View vNextStepsbg;
    public final View whiteShadow;

    public WelcomeNegativeResultBinding(ConstraintLayout root, AppCompatButton btnResultHealthCheck, AppCompatButton btnResultMsg, Group groupCDCGuideLine, Group groupNxtBtn, Guideline guidelineEnd, Guideline guidelineStart, AppCompatImageView imgResultIndicator, DrawerSheetBinding includeTrayBottomSheet, AppCompatImageView ivCalender, AppCompatImageView ivSlide, Space space, ToolbarBinding toolbar, AppCompatTextView tvCDCGuideLine, AppCompatTextView tvEventBadgeCount, AppCompatTextView tvNextSteps, AppCompatTextView tvWelcomeDate, AppCompatTextView tvWelcomeDescription, AppCompatTextView tvWelcomeDesc, AppCompatTextView tvWelcomeResult, AppCompatTextView tvWelcomeTime, AppCompatTextView tvWelcomeTimeRemaining, AppCompatTextView tvWelcomeTitle, LinearLayout vNextSteps, View vNextStepsbg, View viewSeparator, View whiteShadow) {
        this.root = root;
        this.btnResultHealthCheck = btnResultHealthCheck;
        this.btnResultMsg = btnResultMsg;
        this.groupNxtBtn = groupNxtBtn;
        this.imgResultIndicator = imgResultIndicator;
        this.includeTrayBottomSheet = includeTrayBottomSheet;
        this.ivCalender = ivCalender;
        this.ivSlide = ivSlide;
        this.tvCDCGuideLine = tvCDCGuideLine;
        this.tvWelcomeDate = tvWelcomeDate;
        this.tvWelcomeTime = tvWelcomeTime;
        this.tvWelcomeTimeRemaining = tvWelcomeTimeRemaining;
        this.vNextSteps = vNextSteps;
        this.vNextStepsbg = vNextStepsbg;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
