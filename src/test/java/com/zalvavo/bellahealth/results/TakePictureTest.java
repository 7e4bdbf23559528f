/*
 * Opens the take-picture screen on top of the timer screen, so Back has a known place to land. It
 * checks the camera permission step, the inputs handed to the camera screen, the return from the
 * camera, and how an organization response changes Back.
 */
package com.zalvavo.bellahealth.results;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.ScreenTestSupport;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.model.local.FragmentCameraInputs;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;

import org.junit.After;
import org.junit.Test;

/** Photographing the test: the camera opens with the strip overlay once allowed, and the photo leads on. */
public class TakePictureTest extends ScreenTestSupport {
    @After
    public void clearOrganization() {
        AppController.organizationCodeResp = null;
    }

    private void openTakePicture() {
        activity = launch();
        open(R.id.timerFragment, null);
        open(R.id.FragmentTakePicture, null);
    }

    @Test
    public void takePictureAsksForTheCameraThenOpensItWithTheStripOverlay() {
        openTakePicture();
        assertEquals(activity.getString(R.string.step_title_photo),
                ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The first tap only requests CAMERA and stays on the screen; once Robolectric grants the
        // permission, the same tap opens the camera screen.
        tap(R.id.btnTakePicture);
        assertEquals(R.id.FragmentTakePicture, currentScreen());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(R.id.btnTakePicture);
        assertEquals(R.id.FragmentCamera, currentScreen());
        FragmentCameraInputs inputs = currentArguments().getParcelable("from_camera_inputs");
        assertEquals(R.drawable.ic_stripe_overlay, inputs.getOverlayResource());
        assertEquals(R.string.msg_result_image, inputs.getCameraMsg());
    }

    @Test
    public void aReturnedPhotoLeadsToTheStripPicker() {
        openTakePicture();
        // A value under from_camera_returns in the current entry's saved state is how the camera
        // screen's result arrives. Idling the main looper runs the pending work before the screen
        // is checked.
        navController().getCurrentBackStackEntry().getSavedStateHandle().set("from_camera_returns", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.stripFragment, currentScreen());
        // Back from the strip picker lands on the timer screen, not on the take-picture screen.
        back();
        assertEquals(R.id.timerFragment, currentScreen());
    }

    @Test
    public void aProctoredTestKeepsTheUserOnTheScreen() {
        // With this response Back keeps the user on the take-picture screen. The second half
        // clears the response and ends the activity, so a new launch shows Back returning to the
        // timer screen.
        AppController.organizationCodeResp = new GetOrganizationCodeResp(true, null, null, null, null, null, null, null);
        openTakePicture();
        back();
        assertEquals(R.id.FragmentTakePicture, currentScreen());
        AppController.organizationCodeResp = null;
        end();
        openTakePicture();
        back();
        assertEquals(R.id.timerFragment, currentScreen());
    }
}
