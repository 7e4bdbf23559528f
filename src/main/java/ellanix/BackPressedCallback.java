/*
 * Routes system back in the waiting room to the same leave path as the room's "No thanks" and home
 * taps.
 */
package ellanix;

import androidx.activity.OnBackPressedCallback;

import com.zalvavo.bellahealth.presentation.videocall.WaitingRoomFragment;

/** System back in the waiting room: leaves it. */
public final class BackPressedCallback extends OnBackPressedCallback {
    private final WaitingRoomFragment fragment;

    public BackPressedCallback(WaitingRoomFragment fragment) {
        // Created enabled, so it handles back as soon as it is registered.
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        WaitingRoomClickListener.leave(fragment);
    }
}
