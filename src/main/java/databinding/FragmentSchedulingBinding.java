/*
 * Besides the views passed in, three role fields are filled from the same arguments in the
 * constructor's last lines, so each points at the same object as a named field.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of fragment_scheduling. The screen's actions also go by their roles: the book-or-join
 * action (the schedule button; the join button in the booked state), the secondary action
 * (reschedule) and the booking list (the calendar icon).
 */
public final class FragmentSchedulingBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatButton btnJoinSession;
    public final AppCompatButton btnReschedule;
    public final AppCompatButton btnScheduleTest;
    public final AppCompatButton btnWelcomeMsgBella;
    /**
     * A Space from androidx.legacy draws nothing and only takes up room in the layout.
     */
    public final Space calenderSpace;
    /**
     * Groups change the visibility of all the views they reference together; grpNoBooking and
     * grpSessionDetails hold the two states by name.
     */
    public final Group grpNoBooking;
    public final Group grpSessionDetails;
    public final Guideline guidelineEndWelcomeAssessment;
    public final Guideline guidelineStartWelcomeAssessment;
    /**
     * Image views stored as given; ivCalender is also exposed as bookingListView.
     */
    public final AppCompatImageView imgResultIndicator;
    public final AppCompatImageView ivCalender;
    public final AppCompatImageView ivSlide;
    public final ToolbarBinding toolbarWelcomeAssessment;
    /**
     * A text view for the badge count; a number set here has to be turned into text first, because
     * setText(int) reads its argument as a string resource id.
     */
    public final AppCompatTextView tvEventBadgeCount;
    public final AppCompatTextView tvLabelUpcomingSessionBookedFor;
    public final AppCompatTextView tvNoBookingDescription;
    public final AppCompatTextView tvNoBookingTitle;
    /**
     * Date, day of week and time are three separate text views, each set on its own.
     */
    public final AppCompatTextView tvSessionDate;
    public final AppCompatTextView tvSessionDayOfWeek;
    public final AppCompatTextView tvSessionTime;
    public final View view;
    public final View whiteShadow;
    /**
     * Final like the rest, so a role can't be pointed at another view later, such as
     * btnJoinSession, without changing the constructor.
     */
    public final AppCompatButton bookingActionView;
    public final AppCompatButton secondaryActionView;
    public final AppCompatImageView bookingListView;

    /**
     * Twenty-three arguments in field order after rootView; the role fields take no arguments of
     * their own.
     */
    public FragmentSchedulingBinding(ConstraintLayout rootView, AppCompatButton btnJoinSession,
            AppCompatButton btnReschedule, AppCompatButton btnScheduleTest, AppCompatButton btnWelcomeMsgBella,
            Space calenderSpace, Group grpNoBooking, Group grpSessionDetails, Guideline guidelineEndWelcomeAssessment,
            Guideline guidelineStartWelcomeAssessment, AppCompatImageView imgResultIndicator,
            AppCompatImageView ivCalender, AppCompatImageView ivSlide, ToolbarBinding toolbarWelcomeAssessment,
            AppCompatTextView tvEventBadgeCount, AppCompatTextView tvLabelUpcomingSessionBookedFor,
            AppCompatTextView tvNoBookingDescription, AppCompatTextView tvNoBookingTitle,
            AppCompatTextView tvSessionDate, AppCompatTextView tvSessionDayOfWeek, AppCompatTextView tvSessionTime,
            View view, View whiteShadow) {
        this.rootView = rootView;
        this.btnJoinSession = btnJoinSession;
        this.btnReschedule = btnReschedule;
        this.btnScheduleTest = btnScheduleTest;
        this.btnWelcomeMsgBella = btnWelcomeMsgBella;
        this.calenderSpace = calenderSpace;
        this.grpNoBooking = grpNoBooking;
        this.grpSessionDetails = grpSessionDetails;
        this.guidelineEndWelcomeAssessment = guidelineEndWelcomeAssessment;
        this.guidelineStartWelcomeAssessment = guidelineStartWelcomeAssessment;
        this.imgResultIndicator = imgResultIndicator;
        this.ivCalender = ivCalender;
        this.ivSlide = ivSlide;
        this.toolbarWelcomeAssessment = toolbarWelcomeAssessment;
        this.tvEventBadgeCount = tvEventBadgeCount;
        this.tvLabelUpcomingSessionBookedFor = tvLabelUpcomingSessionBookedFor;
        this.tvNoBookingDescription = tvNoBookingDescription;
        this.tvNoBookingTitle = tvNoBookingTitle;
        this.tvSessionDate = tvSessionDate;
        this.tvSessionDayOfWeek = tvSessionDayOfWeek;
        this.tvSessionTime = tvSessionTime;
        this.view = view;
        this.whiteShadow = whiteShadow;
        // bookingActionView is always btnScheduleTest and never btnJoinSession, so code that uses
        // the role reaches the schedule button in every state.
        this.bookingActionView = btnScheduleTest;
        this.secondaryActionView = btnReschedule;
        // Because the object is shared, a listener or visibility set through bookingListView also
        // shows on ivCalender, and the reverse.
        this.bookingListView = ivCalender;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
