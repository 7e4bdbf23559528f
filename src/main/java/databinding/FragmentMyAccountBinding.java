/*
 * Holds the account screen's views, all passed in and stored without lookup or check. By name,
 * they cover the account details and organisation code, a vaccine section with a card image, its
 * loading bar and a list, and the delete and update actions.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_my_account. */
public final class FragmentMyAccountBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnDeleteAccount;
    public final AppCompatButton btnUpdate;
    /**
     * ConstraintLayout Groups: changing a group's visibility changes that of every view it
     * references, so grpWholeVaccineInfo and grpVaccineCard each hide or show their views in one
     * call.
     */
    public final Group grpVaccineCard;
    public final Group grpWholeVaccineInfo;
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    /**
     * Three image views, named for copying, full screen and the card image; this class adds no
     * listeners to them.
     */
    public final AppCompatImageView ivCopy;
    public final AppCompatImageView ivFullscreen;
    public final AppCompatImageView ivVaccineCard;
    /**
     * Shows nothing until a layout manager and adapter are set, and this class sets neither.
     */
    public final RecyclerView reyVaccineData;
    public final AppCompatTextView textView6;
    /**
     * A nested binding, so the toolbar's views are reached through toolbarAboutMe.
     */
    public final ToolbarBinding toolbarAboutMe;
    /**
     * Labels and values are separate views, so tvLblOrganizationCode and tvOrganizationCode change
     * independently.
     */
    public final AppCompatTextView tvLblNoVaccineState;
    public final AppCompatTextView tvLblOrganizationCode;
    public final AppCompatTextView tvLblVaccineState;
    public final AppCompatTextView tvLblYourAccount;
    public final AppCompatTextView tvMsgDeleteAccount;
    public final AppCompatTextView tvOrganizationCode;
    public final AppCompatTextView tvTitleAboutMe;
    public final AppCompatTextView tvUnderLineEmail;
    /**
     * A platform ProgressBar, drawn whenever it is visible; its visibility is left to callers.
     */
    public final ProgressBar vaccineImageLoad;
    public final View viewSeparator;

    /**
     * Twenty-three arguments in field order after root; many share the AppCompatTextView type, so
     * two swapped arguments compile but bind the wrong views.
     */
    public FragmentMyAccountBinding(ConstraintLayout root,
            AppCompatButton btnDeleteAccount,
            AppCompatButton btnUpdate,
            Group grpVaccineCard,
            Group grpWholeVaccineInfo,
            Guideline guidelineEnd,
            Guideline guidelineStart,
            AppCompatImageView ivCopy,
            AppCompatImageView ivFullscreen,
            AppCompatImageView ivVaccineCard,
            RecyclerView reyVaccineData,
            AppCompatTextView textView6,
            ToolbarBinding toolbarAboutMe,
            AppCompatTextView tvLblNoVaccineState,
            AppCompatTextView tvLblOrganizationCode,
            AppCompatTextView tvLblVaccineState,
            AppCompatTextView tvLblYourAccount,
            AppCompatTextView tvMsgDeleteAccount,
            AppCompatTextView tvOrganizationCode,
            AppCompatTextView tvTitleAboutMe,
            AppCompatTextView tvUnderLineEmail,
            ProgressBar vaccineImageLoad,
            View viewSeparator) {
        this.root = root;
        this.btnDeleteAccount = btnDeleteAccount;
        this.btnUpdate = btnUpdate;
        this.grpVaccineCard = grpVaccineCard;
        this.grpWholeVaccineInfo = grpWholeVaccineInfo;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.ivCopy = ivCopy;
        this.ivFullscreen = ivFullscreen;
        this.ivVaccineCard = ivVaccineCard;
        this.reyVaccineData = reyVaccineData;
        this.textView6 = textView6;
        this.toolbarAboutMe = toolbarAboutMe;
        this.tvLblNoVaccineState = tvLblNoVaccineState;
        this.tvLblOrganizationCode = tvLblOrganizationCode;
        this.tvLblVaccineState = tvLblVaccineState;
        this.tvLblYourAccount = tvLblYourAccount;
        this.tvMsgDeleteAccount = tvMsgDeleteAccount;
        this.tvOrganizationCode = tvOrganizationCode;
        this.tvTitleAboutMe = tvTitleAboutMe;
        this.tvUnderLineEmail = tvUnderLineEmail;
        this.vaccineImageLoad = vaccineImageLoad;
        this.viewSeparator = viewSeparator;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
