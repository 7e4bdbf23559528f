/*
 * Robolectric tests of the video visit, run against the replacement server at
 * BuildConfig.API_BASE_URL. Helpers fake hardware through Robolectric shadows: cameras with only a
 * lens facing set, audio outputs with only a type, and granted permissions. bookMeeting creates a
 * meeting on the server, and storeBooking writes a booking with its link and start into
 * preferences, from which the waiting room takes the meeting id and the countdown's start. Each
 * test opens the waiting room and checks its binding's views, the camera session, the
 * MeetingSessionModel and the DeviceManagementFragment picker shown over the room.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bellalovesme.health.qvue.android.BuildConfig;
import com.bellalovesme.health.qvue.android.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvavo.bellahealth.presentation.main.MainActivity;
import com.zalvavo.bellahealth.presentation.videocall.WaitingRoomFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import capture.CameraCallback;
import databinding.WaitingRoomBinding;
import ellanix.DeviceManagementFragment;
import video.conference.framework.model.MeetingSessionModel;

/** The video visit: waiting room, permissions, countdown, devices, joining, its end and leaving. */
public class VideoVisitTest extends BookingTestSupport {
    // ---- set-up helpers -------------------------------------------------------------------------------------

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantAll() {
        // Granting all three up front lets the room skip its permission screens and prepare at
        // once.
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    /**
     * A fake camera with only its lens facing set; the room labels it from the facing and the id,
     * so a front camera "1" shows as "Front camera 1".
     */
    static void addCamera(String id, int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(characteristics)).set(CameraCharacteristics.LENS_FACING, facing);
        ((ShadowCameraManager) Shadow.extract(app().getSystemService(CameraManager.class))).addCamera(id, characteristics);
    }

    private static AudioDeviceInfo audioOutput(int type) {
        // An output device with only its type set; the picker names it from the type, as in "Wired
        // headset".
        return AudioDeviceInfoBuilder.newBuilder().setType(type).build();
    }

    private static ShadowAudioManager audio() {
        return Shadow.extract(app().getSystemService(AudioManager.class));
    }

    /** A meeting made on the server for a booking, and that booking stored as the current test's, starting then. */
    private static JsonObject bookMeeting(Date start) throws Exception {
        JsonObject body = new JsonObject();
        // The booking id matches the one storeBooking writes, so the stored booking and the
        // server's meeting belong together.
        body.addProperty("bookingId", "booking-1");
        JsonObject meeting = http("meetings", body);
        // The server's link is what the room later reads the meeting id from.
        storeBooking(meeting.get("link").getAsString(), start);
        return meeting;
    }

    private static void storeBooking(String link, Date start) {
        // The JSON is the stored booking list: one entry whose data holds the id, the start
        // formatted with PATTERN in the US locale, and the customer's meeting link.
        String booking = "[{\"data\":{\"id\":\"booking-1\",\"start\":\"" + new SimpleDateFormat(PATTERN, Locale.US).format(start)
                + "\",\"attributes\":{\"customer\":{\"link\":\"" + link + "\"}}}}]";
        prefs().putString("stored_session_booking_data", booking);
        // current_test_booking_id selects which stored entry is the current test's booking.
        prefs().putString("current_test_booking_id", "booking-1");
    }

    private static Date inMinutes(int minutes) {
        // Times are relative to now, so the countdown tests see a fixed distance to the start.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    /** GET (no body) or POST to the replacement server. */
    static JsonObject http(String path, JsonObject body) throws Exception {
        // The path resolves against the base URL by java.net.URL rules: when the base ends in a
        // slash, "meetings" is appended beneath it.
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(BuildConfig.API_BASE_URL), path).openConnection();
        // A null body leaves the connection at its default GET.
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any other status fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // The body must be a JSON object, or getAsJsonObject throws.
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private WaitingRoomFragment openWaitingRoom() {
        // The cast assumes the waiting room destination shows a WaitingRoomFragment.
        return (WaitingRoomFragment) open(R.id.WaitingRoomFragment);
    }

    /** The waiting room, with a front camera and both permissions granted. */
    private WaitingRoomFragment openPreparedRoom() {
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        grantAll();
        return openWaitingRoom();
    }

    static WaitingRoomBinding binding(WaitingRoomFragment room) {
        // The binding is reached through a static accessor on the fragment, not through its view.
        return WaitingRoomFragment.getWaitingRoomBinding(room);
    }

    private static Spinner spinner(DeviceManagementFragment picker, int id) {
        return picker.requireView().findViewById(id);
    }

    private static String[] items(Spinner spinner) {
        // Each entry's toString is the label the picker shows, so the array reads as the list on
        // screen.
        String[] items = new String[spinner.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = spinner.getAdapter().getItem(i).toString();
        }
        return items;
    }

    private static void clickToolbarBack(View root) {
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // The navigation button is found by type among the toolbar's children, then idle() lets
        // the navigation run.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    private int destination() {
        return navController().getCurrentDestination().getId();
    }

    // ---- enter the waiting room of my booked visit -----------------------------------------------------------

    @Test
    public void waitingRoomPreparesTheBookedMeetingWithThePreview() throws Exception {
        // The meeting starts in 30 minutes, far enough ahead that the countdown does not
        // interfere.
        String meetingId = bookMeeting(inMinutes(30)).get("id").getAsString();
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        grantAll();
        WaitingRoomFragment room = openWaitingRoom();
        WaitingRoomBinding binding = binding(room);

        assertEquals(meetingId, room.meetingId);
        assertEquals(meetingId, room.meetingSessionModel.getMeetingId());
        assertEquals(View.VISIBLE, binding.cameraPreview.getVisibility());
        // The front camera is chosen over the back one and its preview is mirrored.
        assertEquals("Front camera 1", room.cameraSession.getDevice().label);
        assertTrue(binding.cameraPreview.getMirror());
        assertTrue(room.cameraSession.isRunning());
        assertTrue(room.cameraSession.getRenderViews().contains(binding.cameraPreview));
        assertEquals(View.GONE, binding.loadingView.getVisibility());
        assertEquals(View.GONE, binding.errorView.getVisibility());
        assertEquals(View.VISIBLE, binding.joinButton.getVisibility());
        // the device picker is over the room; joining waits for its Save
        assertTrue(room.deviceManagementFragment.isVisible());
        assertFalse(binding.joinButton.isEnabled());
    }

    @Test
    public void withoutABookedMeetingTheRoomShowsTheError() {
        grantAll();
        WaitingRoomFragment room = openWaitingRoom();
        WaitingRoomBinding binding = binding(room);
        // With no stored booking the meeting id is empty and only the error view shows: no
        // spinner, no join button and no session text.
        assertEquals("", room.meetingId);
        assertEquals(View.VISIBLE, binding.errorView.getVisibility());
        assertEquals(View.GONE, binding.loadingView.getVisibility());
        assertEquals(View.GONE, binding.joinButton.getVisibility());
        assertEquals(View.GONE, binding.tvSession.getVisibility());

        // a link with no meeting id in it is the same
        storeBooking("http://127.0.0.1/", inMinutes(30));
        // Reopening builds a new room, which reads the booking stored just before.
        room = openWaitingRoom();
        assertEquals("", room.meetingId);
        assertEquals(View.VISIBLE, binding(room).errorView.getVisibility());
    }

    // ---- allow the camera and the microphone -------------------------------------------------------------------

    @Test
    public void cameraThenMicrophoneAreAskedForBeforeTheRoomPrepares() throws Exception {
        bookMeeting(inMinutes(30));
        WaitingRoomFragment room = openWaitingRoom();
        WaitingRoomBinding binding = binding(room);
        MainActivity activity = controller.get();
        // Nothing is granted yet, so the room first shows its camera info screen instead of the
        // preview.
        assertEquals(View.VISIBLE, binding.infoView.getVisibility());
        assertEquals("Allow the camera", binding.infoViewTitle.getText().toString());
        assertEquals("I agree", binding.infoViewTopButton.getText().toString());
        assertEquals("No thanks", binding.infoViewBottomButton.getText().toString());
        assertEquals(View.GONE, binding.joinButton.getVisibility());

        binding.infoViewTopButton.performClick();
        // Only the camera is requested at this point; the microphone follows once the camera is
        // granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        // refused: asked again
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // A denied result returns to the camera screen rather than moving on.
        assertEquals("Allow the camera", binding.infoViewTitle.getText().toString());

        // The shadow grant comes before the result callback so the room's own check and the
        // reported result agree.
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Allow the microphone", binding.infoViewTitle.getText().toString());

        binding.infoViewTopButton.performClick();
        request = shadowOf(activity).getLastRequestedPermission();
        // The microphone step asks for both audio permissions in one request, in this order.
        assertEquals(Arrays.asList(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(request.requestedPermissions));
        grantAll();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        // The info view ends INVISIBLE, not GONE, once both permissions are in.
        assertEquals(View.INVISIBLE, binding.infoView.getVisibility());
        assertEquals(View.VISIBLE, binding.cameraPreview.getVisibility());
        assertNotNull(room.meetingSessionModel);
    }

    @Test
    public void aRefusedPermissionLeadsToTheAppSettings() throws Exception {
        bookMeeting(inMinutes(30));
        // With the rationale flag set for the camera, the top button becomes "Open settings" and
        // opens the app's settings instead of asking.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        WaitingRoomFragment room = openWaitingRoom();
        WaitingRoomBinding binding = binding(room);
        assertEquals("Allow the camera", binding.infoViewTitle.getText().toString());
        assertEquals("Open settings", binding.infoViewTopButton.getText().toString());

        binding.infoViewTopButton.performClick();
        // The settings page is started for a result, addressed by "package:" followed by the app's
        // package name.
        Intent settings = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getData().toString());

        grantAll();
        // Coming back, even with RESULT_CANCELED, makes the room check again; the permissions
        // granted meanwhile let it prepare.
        shadowOf(controller.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(View.VISIBLE, binding.cameraPreview.getVisibility());
        assertNotNull(room.meetingSessionModel);
    }

    @Test
    public void noThanksLeavesTheWaitingRoom() {
        openWaitingRoom();
        // With no booking and no permissions, the bottom button of the first info screen leaves to
        // the splash screen.
        binding((WaitingRoomFragment) currentScreen()).infoViewBottomButton.performClick();
        idle();
        assertEquals(R.id.splash_fragment, destination());
    }

    // ---- see how long until my visit --------------------------------------------------------------------------

    @Test
    public void countdownShowsTheSessionAndTheTimeLeftUntilPaused() throws Exception {
        // Start ten minutes ahead; counting to one minute past it gives just under 11:00 left,
        // shown as 10:5x.
        Date start = inMinutes(10);
        bookMeeting(start);
        grantAll();
        WaitingRoomFragment room = openWaitingRoom();
        TextView session = binding(room).tvSession;
        assertEquals(View.VISIBLE, session.getVisibility());
        String shown = session.getText().toString();
        // The session text includes the start in yyyy-MM-dd hh:mm a, formatted in the default
        // locale.
        assertTrue(shown, shown.contains(new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault()).format(start)));
        // counts to one minute past the start
        assertTrue(shown, shown.contains("Starts in 10:5"));

        // One looper minute later 11:00 less a minute leaves 09:5x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        shown = session.getText().toString();
        assertTrue(shown, shown.contains("Starts in 09:5"));

        // After pause no tick changes the text, so another minute shows the same string.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(shown, session.getText().toString());
    }

    // ---- choose my camera and microphone ----------------------------------------------------------------------

    @Test
    public void pickerListsTheDevicesAndTheChoicesGoToTheSession() throws Exception {
        bookMeeting(inMinutes(30));
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        addCamera("2", CameraCharacteristics.LENS_FACING_EXTERNAL);
        // Android reports the wired headset first, which makes it the active output.
        audio().setOutputDevices(Arrays.asList(audioOutput(AudioDeviceInfo.TYPE_WIRED_HEADSET),
                audioOutput(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)));
        grantAll();
        WaitingRoomFragment room = openWaitingRoom();
        DeviceManagementFragment picker = room.deviceManagementFragment;
        Spinner cameras = spinner(picker, R.id.spinnerVideoDevice);
        Spinner outputs = spinner(picker, R.id.spinnerAudioDevice);
        MeetingSessionModel session = room.meetingSessionModel;

        // supported kinds only, sorted; the active output (the first Android reports) preselected
        assertEquals(Arrays.asList("Front camera 1", "Back camera 0"), Arrays.asList(items(cameras)));
        assertEquals(Arrays.asList("Built-in speaker", "Wired headset"), Arrays.asList(items(outputs)));
        // Sorted, the wired headset sits at index 1 and is preselected as the active output.
        assertEquals(1, outputs.getSelectedItemPosition());

        // Choosing the back camera and the speaker must pass to both the camera session and the
        // meeting session.
        cameras.setSelection(1);
        outputs.setSelection(0);
        idle();
        assertEquals("Back camera 0", room.cameraSession.getDevice().label);
        assertEquals("Back camera 0", session.getCameraDevice().label);
        // the first size up to 800 lines, at 15 fps
        assertEquals(new CameraCallback(1280, 720, 15), room.cameraSession.getCameraCallback());
        // Only a front camera is mirrored in the preview.
        assertFalse(binding(room).cameraPreview.getMirror());
        assertTrue(room.cameraSession.isRunning());
        assertEquals("Built-in speaker", session.getAudioDevice().label);

        // a headset plugged in shows up in the list, the chosen output stays chosen
        audio().addOutputDevice(audioOutput(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP), true);
        idle();
        assertEquals(Arrays.asList("Built-in speaker", "Wired headset", "Bluetooth"), Arrays.asList(items(outputs)));
        // The new device appends after the sorted pair and the chosen speaker at index 0 stays
        // selected.
        assertEquals(0, outputs.getSelectedItemPosition());

        // Save removes the picker and enables the join button.
        picker.requireView().findViewById(R.id.saveButton).performClick();
        idle();
        assertFalse(picker.isAdded());
        assertTrue(binding(room).joinButton.isEnabled());
    }

    @Test
    public void pickerStartsOnTheSessionsCameraAndKeepsIt() throws Exception {
        bookMeeting(inMinutes(30));
        // no front camera: the session's is the first Android lists, which sorts second
        addCamera("1", CameraCharacteristics.LENS_FACING_BACK);
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        grantAll();
        WaitingRoomFragment room = openWaitingRoom();
        Spinner cameras = spinner(room.deviceManagementFragment, R.id.spinnerVideoDevice);
        idle();

        // The list sorts by label while the session keeps the camera Android listed first, "Back
        // camera 1".
        assertEquals(Arrays.asList("Back camera 0", "Back camera 1"), Arrays.asList(items(cameras)));
        assertEquals("Back camera 1", cameras.getSelectedItem().toString());
        assertEquals("Back camera 1", room.meetingSessionModel.getCameraDevice().label);
        assertEquals("Back camera 1", room.cameraSession.getDevice().label);
    }

    // ---- turn my microphone or camera off and on ----------------------------------------------------------------

    @Test
    public void microphoneAndCameraTurnOffAndOn() throws Exception {
        bookMeeting(inMinutes(30));
        WaitingRoomFragment room = openPreparedRoom();
        WaitingRoomBinding binding = binding(room);

        // A selected mic button means muted, both on screen and in the meeting session.
        binding.controlLayout.micButton.performClick();
        assertTrue(binding.controlLayout.micButton.isSelected());
        assertTrue(room.meetingSessionModel.isMuted());
        binding.controlLayout.cameraButton.performClick();
        assertTrue(binding.controlLayout.cameraButton.isSelected());
        // Turning the camera off stops the session and covers the preview with the blackout view.
        assertFalse(room.cameraSession.isRunning());
        assertEquals(View.VISIBLE, binding.blackoutView.getVisibility());

        binding.controlLayout.micButton.performClick();
        binding.controlLayout.cameraButton.performClick();
        assertFalse(room.meetingSessionModel.isMuted());
        assertTrue(room.cameraSession.isRunning());
        // Turning it back on restarts the session and hides the blackout as INVISIBLE.
        assertEquals(View.INVISIBLE, binding.blackoutView.getVisibility());

        // the states outlive the screen being made again
        binding.controlLayout.micButton.performClick();
        // Recreating the activity rebuilds the room, which must restore the mute state from
        // before.
        controller.recreate();
        idle();
        room = (WaitingRoomFragment) currentScreen();
        assertTrue(room.micDisabled);
        assertTrue(binding(room).controlLayout.micButton.isSelected());
        assertTrue(room.meetingSessionModel.isMuted());
        // one picker, the new room's
        long pickers = room.getParentFragmentManager().getFragments().stream().filter(f -> f instanceof DeviceManagementFragment).count();
        // Exactly one picker shows after recreation, so the old room's is not left behind.
        assertEquals(1, pickers);
        assertTrue(room.deviceManagementFragment.isAdded());
    }

    // ---- join the visit, see that it ended ----------------------------------------------------------------------

    @Test
    public void joiningAMeetingTheServerDoesNotHaveEndsTheVisit() throws Exception {
        // The link ends in a meeting id the server does not have.
        storeBooking(BuildConfig.API_BASE_URL + "meeting/no-such-meeting", inMinutes(30));
        grantAll();
        WaitingRoomFragment room = openWaitingRoom();
        // The meeting id is the link's last path segment, here "no-such-meeting".
        assertEquals("no-such-meeting", room.meetingId);
        // Save closes the picker first, because the join button stays disabled until it is saved.
        room.deviceManagementFragment.requireView().findViewById(R.id.saveButton).performClick();
        binding(room).joinButton.performClick();
        waitUntil(() -> destination() == R.id.meetingResultFragment);
        idle();
        // Joining a meeting the server lacks leads to the result screen, which says the session
        // ended.
        assertEquals("Session ended!", ((TextView) currentScreen().requireView().findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void endScreenWithoutAResultShowsNoEnd() {
        launch();
        // Navigating without a result gives the plain title, and the controls are INVISIBLE.
        navController().navigate(R.id.meetingResultFragment);
        idle();
        View screen = currentScreen().requireView();
        assertEquals("Video visit", ((TextView) screen.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.controlFl).getVisibility());
    }

    // ---- leave the waiting room ---------------------------------------------------------------------------------

    @Test
    public void leavingTheWaitingRoomStopsTheCameraAndClosesThePicker() throws Exception {
        bookMeeting(inMinutes(30));
        WaitingRoomFragment room = openPreparedRoom();
        WaitingRoomBinding binding = binding(room);
        DeviceManagementFragment picker = room.deviceManagementFragment;

        // Back from the room stops the camera, drops its render views, releases the preview and
        // removes the picker.
        clickToolbarBack(room.requireView());
        assertEquals(R.id.splash_fragment, destination());
        assertFalse(room.cameraSession.isRunning());
        assertTrue(room.cameraSession.getRenderViews().isEmpty());
        assertTrue(binding.cameraPreview.isReleased());
        assertFalse(picker.isAdded());

        // the home button leaves too
        navController().navigate(R.id.WaitingRoomFragment);
        idle();
        // The home button also leaves to the splash screen.
        binding((WaitingRoomFragment) currentScreen()).homeButton.performClick();
        idle();
        assertEquals(R.id.splash_fragment, destination());
    }
}
