/*
 * Turns a tap on one of the technical-requirements screen's buttons into a call on
 * TechRequirementFragment. The action number is fixed when the listener is built, so one class
 * serves several buttons.
 */
package ok;

import android.view.View;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.presentation.techRequirement.TechRequirementFragment;

/** The technical requirements' buttons: 0 the chat button, 1 Next (on to the video session), 2 back. */
public final class TechRequirementClickListener implements View.OnClickListener {
    private final TechRequirementFragment fragment;
    private final int action;

    public TechRequirementClickListener(TechRequirementFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                fragment.openChat();
                break;
            case 1:
                fragment.navigate(R.id.WaitingRoomFragment);
                break;
            // Any action other than 0 or 1 lands here, so every other number acts as the back
            // button.
            default:
                fragment.requireActivity().onBackPressed();
                break;
        }
    }
}
