/*
 * A click listener that pops the back stack of the MeetingResultFragment it was built with,
 * whatever view was clicked.
 */
package listener;

import android.view.View;

import ellanix.MeetingResultFragment;

/** The phone button of the visit's end screen: leaves the visit, back to the screen that opened it. */
public final class ClickListener implements View.OnClickListener {
    private final MeetingResultFragment fragment;

    public ClickListener(MeetingResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.popBackStack();
    }
}
