/*
 * Listens to PinEntryEditText and tells the verify-email screen to leave its error state on every
 * change of the code, deletions included. The new code itself is never read.
 */
package pinentry;

import com.zalvavo.bellahealth.presentation.signupverifyemail.VerifyEmailAddressFragment;
import com.zalvavo.bellahealth.views.PinEntryEditText;

/** The code field's change: a message shown for the code before is cleared as the user types. */
public final class WaitingRoomBinding implements PinEntryEditText.OnPinChangedListener {
    private final VerifyEmailAddressFragment fragment;

    public WaitingRoomBinding(VerifyEmailAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPinChanged(CharSequence pin) {
        fragment.updateErrorState(false);
    }
}
