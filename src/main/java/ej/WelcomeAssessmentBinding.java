/*
 * Holds the views of the welcome-assessment screen as final fields, so code sets their text,
 * images and click handlers without id lookups. The constructor receives views already found in
 * the inflated layout and fills the fields from them. getRoot returns the outer ConstraintLayout
 * the screen shows. The buttons cover joining a session, rescheduling, the health check and
 * messaging.
 */
package ej;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import databinding.ToolbarBinding;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_welcome_assessment. */
public final class WelcomeAssessmentBinding implements ViewBinding {
    /**
     * The top of the bound layout, returned by getRoot.
     */
    public final ConstraintLayout root;
    public final AppCompatButton btnJoinSession;
    public final AppCompatButton btnReschedule;
    public final AppCompatButton btnWelcomeHealthCheck;
    public final AppCompatButton btnWelcomeMsgBella;
    public final AppCompatImageView ivCalender;
    public final AppCompatImageView ivSlide;
    public final AppCompatTextView tvTodayDate;
    public final AppCompatTextView tvWelcomeResult;
    public final AppCompatTextView tvWelcomeTitle;
    public final View whiteShadow;

    /**
     * Arguments are stored without checks, so a null reaches its field as null; the caller must
     * pass views from the same inflated layout.
     */
    public WelcomeAssessmentBinding(ConstraintLayout root, AppCompatButton btnJoinSession, AppCompatButton btnReschedule, AppCompatButton btnWelcomeHealthCheck, AppCompatButton btnWelcomeMsgBella, Guideline guidelineEnd, Guideline guidelineStart, AppCompatImageView imgResultIndicator, AppCompatImageView ivCalender, AppCompatImageView ivSlide, ToolbarBinding toolbar, AppCompatTextView tvEventBadgeCount, AppCompatTextView tvTodayDate, AppCompatTextView tvWelcomeResult, AppCompatTextView tvWelcomeTitle, View whiteShadow) {
        this.root = root;
        this.btnJoinSession = btnJoinSession;
        this.btnReschedule = btnReschedule;
        this.btnWelcomeHealthCheck = btnWelcomeHealthCheck;
        this.btnWelcomeMsgBella = btnWelcomeMsgBella;
        this.ivCalender = ivCalender;
        this.ivSlide = ivSlide;
        this.tvTodayDate = tvTodayDate;
        this.tvWelcomeResult = tvWelcomeResult;
        this.tvWelcomeTitle = tvWelcomeTitle;
        this.whiteShadow = whiteShadow;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // The same object that was passed in as root, not a copy.
        return root;
    }
}
