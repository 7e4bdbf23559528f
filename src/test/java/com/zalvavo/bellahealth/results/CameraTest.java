/*
 * Exercises the camera screen under Robolectric for a signed-in user, with the CAMERA permission
 * either granted or refused. openTakePictureAllowed prepares the route to the take-picture screen,
 * openCamera taps into the camera, and capture takes a photo, checks that the preview replaced the
 * capture control and returns the saved file. Visibility is checked only after laidOut, since the
 * shown state settles on a layout pass. Assertions also read the fragment's savedUri, lensFacing
 * and imageCapture fields directly.
 */
package com.zalvavo.bellahealth.results;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;

import com.bellalovesme.health.qvue.android.R;
import com.google.firebase.auth.FirebaseAuth;
import com.zalvavo.bellahealth.ScreenTestSupport;
import com.zalvavo.bellahealth.presentation.camera.FragmentCamera;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

/** The camera screen: take a photo, check it, retake or send it; the lens, the flash and the permission. */
public class CameraTest extends ScreenTestSupport {
    private FragmentCamera openCamera() throws Exception {
        openTakePictureAllowed();
        tap(R.id.btnTakePicture);
        return (FragmentCamera) shownFragment();
    }

    private void openTakePictureAllowed() throws Exception {
        signInWithRecord(new HashMap<>());
        activity = launch();
        // the splash routes the signed-in user on; a screen opened before that would be replaced
        waitUntil(() -> currentScreen() != R.id.splash_fragment);
        open(R.id.timerFragment, null);
        open(R.id.FragmentTakePicture, null);
        // Granted after the screens open but before the camera is tapped, so the camera starts
        // without asking for permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Lets the screen lay out, which is when its view groups show or hide their views. */
    private void laidOut() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    private File capture(FragmentCamera camera) {
        tap(R.id.ivCapture);
        laidOut();
        assertTrue(activity.findViewById(R.id.ivPreview).isShown());
        assertFalse(activity.findViewById(R.id.ivCapture).isShown());
        // The path of savedUri names the JPEG written on disk.
        return new File(camera.savedUri.getPath());
    }

    @Test
    public void aPhotoTakenAndSentIsStoredAndTheTestGoesOn() throws Exception {
        FragmentCamera camera = openCamera();
        File photo = capture(camera);
        byte[] jpeg = Files.readAllBytes(photo.toPath());
        // Every JPEG begins with the bytes FF D8, so the saved file is an encoded image and not an
        // empty one.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        tap(R.id.tvSubmit);
        waitUntil(() -> currentScreen() == R.id.stripFragment);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The stub server keeps uploads on disk under the bucket, the user's uid and the photo's
        // own file name; the stored bytes must equal the taken ones.
        File stored = Paths.get("target/stub-server/storage/bucket.example/users", uid, photo.getName()).toFile();
        assertArrayEquals(jpeg, Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void retakeDeletesThePhotoAndShowsTheCameraAgain() throws Exception {
        FragmentCamera camera = openCamera();
        File photo = capture(camera);
        tap(R.id.tvRetake);
        laidOut();
        // Retake deletes the saved file itself, not just its preview.
        assertFalse(photo.exists());
        assertTrue(activity.findViewById(R.id.ivCapture).isShown());
        assertFalse(activity.findViewById(R.id.ivPreview).isShown());
    }

    @Test
    public void switchingLensAndFlashRebindsTheCamera() throws Exception {
        FragmentCamera camera = openCamera();
        tap(R.id.ivSwitchCamera);
        tap(R.id.ivFlash);
        // One flash tap turns the flash on and a second turns it off, each on the current
        // imageCapture.
        assertEquals(CameraSelector.LENS_FACING_FRONT, camera.lensFacing);
        assertEquals(ImageCapture.FLASH_MODE_ON, camera.imageCapture.getFlashMode());
        tap(R.id.ivFlash);
        assertEquals(ImageCapture.FLASH_MODE_OFF, camera.imageCapture.getFlashMode());
        // A photo can still be taken after the rebinds, and close returns to the take-picture
        // screen.
        assertTrue(capture(camera).exists());
        tap(R.id.ivClose);
        assertEquals(R.id.FragmentTakePicture, currentScreen());
    }

    @Test
    public void lensAndFlashTappedBeforeTheCameraIsReadyAreUsedOnceItIs() throws Exception {
        openTakePictureAllowed();
        // Clicked directly, and only the fragment transactions are run instead of idling the
        // looper, so the screen shows while the camera start-up posted to the main loop is still
        // pending.
        activity.findViewById(R.id.btnTakePicture).performClick();
        // The screen shows; the camera's start-up answers on a later turn of the main loop.
        activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager()
                .executePendingTransactions();
        FragmentCamera camera = (FragmentCamera) shownFragment();
        // imageCapture stays null until the camera is ready.
        assertNull(camera.imageCapture);
        activity.findViewById(R.id.ivSwitchCamera).performClick();
        tap(R.id.ivFlash);
        // Both the lens picked and the flash set before readiness are carried by the camera once
        // imageCapture exists.
        assertEquals(CameraSelector.LENS_FACING_FRONT, camera.lensFacing);
        assertEquals(ImageCapture.FLASH_MODE_ON, camera.imageCapture.getFlashMode());
    }

    @Test
    public void aRefusedCameraPermissionClosesTheCamera() throws Exception {
        signInWithRecord(new HashMap<>());
        activity = launch();
        // the splash routes the signed-in user on; a screen opened before that would be replaced
        waitUntil(() -> currentScreen() != R.id.splash_fragment);
        // The timer sits beneath the camera, so closing on refusal is observed as landing on the
        // timer.
        open(R.id.timerFragment, null);
        open(R.id.FragmentCamera, null);
        // Opened without a grant, the camera screen asks for CAMERA; the same request code is used
        // to answer.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The denial is delivered through the activity, which routes it to the fragment.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.timerFragment, currentScreen());
    }
}
