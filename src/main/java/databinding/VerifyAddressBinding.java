/*
 * Holds the views of the address verification layout, where a code is typed, as public final
 * fields set once by the constructor. The screen finds the views and passes them in; nothing here
 * looks them up or checks them for null. The toolbar include comes as a nested ToolbarBinding, and
 * getRoot returns the root passed in.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zalvavo.bellahealth.views.PinEntryEditText;

/** Binding of fragment_verify_address (the screen builds it). */
public final class VerifyAddressBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final PinEntryEditText edtVerifyAddress;
    public final Guideline guidelineEndVerifyAddress;
    public final Guideline guidelineStartVerifyAddress;
    public final AppCompatImageView ivVerifyAddressNext;
    /**
     * Nested binding of the toolbar include; only the fields of the ToolbarBinding variant that
     * built it are non-null.
     */
    public final ToolbarBinding toolbarVerifyAddress;
    /**
     * The binding only stores these views; showing, hiding or filling tvErrorCode and tvResend is
     * left to whoever holds the binding.
     */
    public final AppCompatTextView tvErrorCode;
    public final AppCompatTextView tvMessageBella;
    public final AppCompatTextView tvResend;
    public final AppCompatTextView tvVerifyEmailDecs;
    public final AppCompatTextView tvVerifyEmailTitle;

    public VerifyAddressBinding(ConstraintLayout root, PinEntryEditText edtVerifyAddress,
                                Guideline guidelineEndVerifyAddress, Guideline guidelineStartVerifyAddress,
                                AppCompatImageView ivVerifyAddressNext, ToolbarBinding toolbarVerifyAddress,
                                AppCompatTextView tvErrorCode, AppCompatTextView tvMessageBella,
                                AppCompatTextView tvResend, AppCompatTextView tvVerifyEmailDecs,
                                AppCompatTextView tvVerifyEmailTitle) {
        this.root = root;
        this.edtVerifyAddress = edtVerifyAddress;
        this.guidelineEndVerifyAddress = guidelineEndVerifyAddress;
        this.guidelineStartVerifyAddress = guidelineStartVerifyAddress;
        this.ivVerifyAddressNext = ivVerifyAddressNext;
        this.toolbarVerifyAddress = toolbarVerifyAddress;
        this.tvErrorCode = tvErrorCode;
        this.tvMessageBella = tvMessageBella;
        this.tvResend = tvResend;
        this.tvVerifyEmailDecs = tvVerifyEmailDecs;
        this.tvVerifyEmailTitle = tvVerifyEmailTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
