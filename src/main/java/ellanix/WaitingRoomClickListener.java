/*
 * Handles every tap in the waiting room through one class, choosing the action by the id given at
 * construction. Microphone and camera taps flip flags on WaitingRoomFragment and refresh their
 * icons. Join and leave are static, so BackPressedCallback can also use leave. Join hands control
 * to MeetingManager and moves to the result screen when the meeting reports back. Leave tears down
 * the device picker and the meeting before going back.
 */
package ellanix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.navigation.NavOptions;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.presentation.videocall.WaitingRoomFragment;

import kotlin.Unit;
import video.conference.framework.MeetingManager;
import video.conference.framework.model.MeetingSessionModel;

/**
 * The waiting room's taps. 0: toolbar back (as system back); 1: open the app's settings page; 2, 7: "No thanks",
 * 8: home, both leave; 3: microphone on/off; 4: camera on/off; 5: join the visit.
 */
public final class WaitingRoomClickListener implements View.OnClickListener {
    private final WaitingRoomFragment fragment;
    private final int id;

    public WaitingRoomClickListener(WaitingRoomFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0:
                // Goes through the activity's back handling, the same route that system back
                // takes.
                fragment.requireActivity().onBackPressed();
                break;
            case 1:
                // The URI has the form package:<app package>; whatever comes back from the
                // settings page goes to the settingsLauncher's callback.
                fragment.settingsLauncher.launch(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", fragment.requireContext().getPackageName(), null)));
                break;
            case 3:
                fragment.micDisabled = !fragment.micDisabled;
                fragment.updateMicIcon();
                MeetingSessionModel model = fragment.meetingSessionModel;
                // The model is null until MeetingPrepareListener has stored the session, and at
                // that point it applies the flag itself.
                if (model != null) {
                    model.setMuted(fragment.micDisabled);
                }
                break;
            case 4:
                fragment.videoDisabled = !fragment.videoDisabled;
                // Only the flag and the icon change here.
                fragment.updateCameraIcon();
                break;
            case 5:
                join(fragment);
                break;
            // Every id other than 0, 1, 3, 4 and 5 leaves, which covers 2, 7 and 8.
            default:
                leave(fragment);
        }
    }

    /** Joins the prepared visit; when it ends, its end screen takes the waiting room's place. */
    private static void join(WaitingRoomFragment fragment) {
        // Disabled before joining, so a second tap cannot start a second join.
        WaitingRoomFragment.getWaitingRoomBinding(fragment).joinButton.setEnabled(false);
        MeetingManager.INSTANCE.join(result -> {
            // The result can arrive after the fragment has been detached, and in that case no
            // navigation happens.
            if (fragment.isAdded()) {
                Bundle args = new Bundle();
                args.putSerializable("meetingResult", result);
                // popUpTo with inclusive true also removes the waiting room, so back from the
                // result screen does not return to it.
                fragment.navigate(R.id.meetingResultFragment, args,
                        new NavOptions.Builder().setPopUpTo(R.id.WaitingRoomFragment, true).build());
            }
            return Unit.INSTANCE;
        });
    }

    /** Leaves the waiting room: closes the device picker, stops following the visit, goes back. */
    public static void leave(WaitingRoomFragment fragment) {
        // The picker is removed only while it is added.
        if (fragment.deviceManagementFragment != null && fragment.deviceManagementFragment.isAdded()) {
            fragment.getParentFragmentManager().beginTransaction().remove(fragment.deviceManagementFragment).commit();
        }
        MeetingManager.INSTANCE.leave();
        fragment.popBackStack();
    }
}
