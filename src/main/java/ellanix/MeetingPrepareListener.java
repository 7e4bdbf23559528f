/*
 * A callback that receives the prepared meeting session, or null when none could be made. It fills
 * fields on WaitingRoomFragment that WaitingRoomClickListener reads later: meetingSessionModel for
 * muting and deviceManagementFragment for leaving. The room's buttons are wired to
 * WaitingRoomClickListener by id.
 */
package ellanix;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalvavo.bellahealth.presentation.videocall.WaitingRoomFragment;

import databinding.WaitingRoomBinding;
import extensions.ViewExtensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import video.conference.framework.model.MeetingSessionModel;

/**
 * The waiting room's prepared meeting. With a session: the camera preview, the countdown, the saved microphone and
 * camera states and their buttons, the join button, and the device picker over the room (join waits for its
 * Save). Without one: the error view.
 */
public final class MeetingPrepareListener implements Function1<MeetingSessionModel, Unit> {
    private final WaitingRoomFragment fragment;

    public MeetingPrepareListener(WaitingRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(MeetingSessionModel model) {
        // Nothing happens when the fragment has no view, because every later step works on its
        // views.
        if (fragment.getView() == null) {
            return Unit.INSTANCE;
        }
        WaitingRoomBinding binding = WaitingRoomFragment.getWaitingRoomBinding(fragment);
        // The loading view goes away whether or not a session came back.
        ViewExtensions.gone(binding.loadingView);
        if (model == null) {
            ViewExtensions.show(binding.errorView);
            return Unit.INSTANCE;
        }
        fragment.meetingSessionModel = model;
        fragment.cameraSession = model.getCameraSession();
        fragment.cameraSession.addRenderView(binding.cameraPreview);
        ViewExtensions.show(binding.cameraPreview);
        fragment.startCameraPreview(fragment.cameraSession);
        WaitingRoomFragment.startSessionCountdown(fragment);
        fragment.setJoinVisible(false);
        // Saved flags replace the current ones. Bundle.getBoolean gives false for a missing key,
        // so a bundle without them leaves both microphone and camera on.
        if (fragment.savedState != null) {
            fragment.micDisabled = fragment.savedState.getBoolean("micDisabled");
            fragment.videoDisabled = fragment.savedState.getBoolean("videoDisabled");
        }
        // This is where the microphone flag reaches the session, since a microphone tap made
        // before the session existed only changed the flag.
        model.setMuted(fragment.micDisabled);
        fragment.updateMicIcon();
        fragment.updateCameraIcon();
        // Ids 3, 4 and 5 are WaitingRoomClickListener's microphone toggle, camera toggle and join.
        binding.controlLayout.micButton.setOnClickListener(new WaitingRoomClickListener(fragment, 3));
        binding.controlLayout.cameraButton.setOnClickListener(new WaitingRoomClickListener(fragment, 4));
        binding.joinButton.setOnClickListener(new WaitingRoomClickListener(fragment, 5));
        DeviceManagementFragment picker = new DeviceManagementFragment();
        picker.setPresenter(fragment);
        // Kept on the fragment so WaitingRoomClickListener.leave can remove it.
        fragment.deviceManagementFragment = picker;
        // a picker the fragment manager kept from before the screen was made again has no presenter: replaced
        FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
        // Every DeviceManagementFragment in the parent manager is removed in the same transaction
        // that adds the new one, so only one picker remains even if this callback runs again.
        for (Fragment old : fragment.getParentFragmentManager().getFragments()) {
            if (old instanceof DeviceManagementFragment) {
                transaction.remove(old);
            }
        }
        // fragment.getId() is the container the waiting room sits in, so the picker goes into that
        // same container. commit schedules the change; it does not apply it at once.
        transaction.add(fragment.getId(), picker).commit();
        binding.joinButton.setEnabled(false);
        return Unit.INSTANCE;
    }
}
