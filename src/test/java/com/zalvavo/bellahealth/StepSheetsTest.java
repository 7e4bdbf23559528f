/*
 * Exercises the vaccine questions of the step screen through their bottom sheets, plus one
 * proctored pretest check. answerYes opens the vaccines scope and answers Yes. Each test then
 * presses a row, which opens a sheet found by its fragment tag, and sheet() lays that sheet out so
 * its rows exist. The vaccine list arrives in the background, so every test waits for the
 * stored_vaccineprovider preference before opening the vaccine sheet. The tests check what the
 * sheets write back into the rows, the dose-order rule on Continue, sheets surviving recreation,
 * and the camera permission and return path for the card photo.
 */
package com.zalvavo.bellahealth;

import booking.TimekitApi;
import booking.TimekitRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.model.local.FragmentCameraInputs;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class StepSheetsTest extends TestFlowSupport {

    /**
     * Idles the main loop first so a sheet that was just opened is attached, then looks it up by
     * tag in the screen's child fragment manager. A tag with no attached sheet gives null here,
     * and getView then throws a NullPointerException.
     */
    private View sheet(String tag) {
        idle();
        DialogFragment sheet = (DialogFragment) screen().getChildFragmentManager().findFragmentByTag(tag);
        View view = sheet.getView();
        // Measures at exactly 1080 wide and at most 2000 high, then lays out at the measured
        // height. The RecyclerView inside only creates its child rows after layout; without it
        // getChildCount would be 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /**
     * Every test here starts from this point: the vaccines scope answered Yes, with the screen on
     * the question whose title is asserted.
     */
    private void answerYes() {
        openFlow(args("scope", "vaccines"));
        tap("Yes");
        next();
        assertEquals("Which vaccine did you get, and when?", text(R.id.tvQuesTitle));
    }

    @Test
    public void aVaccineAndADoseDateArePickedFromTheirSheets() {
        answerYes();
        // Continue stays off until a vaccine and a first dose date are both given.
        assertFalse(canContinue());
        // the vaccines come from the vaccine service in the background
        waitUntil(() -> prefs().getString("stored_vaccineprovider") != null);
        press("First dose");
        RecyclerView list = sheet("vaccine").findViewById(R.id.rvVaccineProviders);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        // The rows come from the service's answer, so the test expects three of them, with the
        // name checked at index 1.
        assertEquals("the vaccine service's list", 3, names.size());
        assertEquals("Spikevax (Moderna)", names.get(1));
        // Clicking the second row and idling writes that vaccine's name onto the First dose row's
        // action button.
        list.getChildAt(1).performClick();
        idle();
        assertEquals("Spikevax (Moderna)", ((TextView) row("Spikevax (Moderna)").findViewById(R.id.btnAction)).getText().toString());

        press("Date of the first dose");
        ViewGroup picker = sheet("date").findViewById(R.id.datepicker);
        ((DatePicker) picker.getChildAt(0)).updateDate(2021, 4, 20);
        sheet("date").findViewById(R.id.btnConfirm).performClick();
        idle();
        assertEquals("05/20/2021", ((EditText) row("Date of the first dose").findViewById(R.id.etInput)).getText().toString());
        assertTrue(canContinue());

        // Dates can also be typed into the row. A second dose earlier than the first keeps
        // Continue off, and a later one turns it back on.
        type("Date of the second dose", "05/01/2021");
        assertFalse("the second dose before the first", canContinue());
        type("Date of the second dose", "06/10/2021");
        assertTrue(canContinue());
        next();
        assertEquals("Take a picture of your vaccine card.", text(R.id.tvQuesTitle));
        // The answers are saved as JSON under vaccine_data. The assertion message prints the whole
        // string if the name or the first dose date is missing.
        String saved = prefs().getString("vaccine_data");
        assertTrue(saved, saved.contains("\"vaccineName\":\"Spikevax (Moderna)\"") && saved.contains("\"05/20/2021\""));
    }

    @Test
    public void theSheetsShowTheirListAndDateAgainWhenTheScreenIsRecreated() {
        answerYes();
        waitUntil(() -> prefs().getString("stored_vaccineprovider") != null);
        press("First dose");
        // recreate builds a new activity, and controller.get returns it. The activity field must
        // be reassigned before any helper reads views, or they would read the destroyed instance.
        controller.recreate();
        activity = controller.get();
        assertEquals("the vaccine service's list", 3,
                ((RecyclerView) sheet("vaccine").findViewById(R.id.rvVaccineProviders)).getChildCount());
        ((DialogFragment) screen().getChildFragmentManager().findFragmentByTag("vaccine")).dismiss();

        type("Date of the first dose", "05/20/2021");
        press("Date of the first dose");
        controller.recreate();
        activity = controller.get();
        DatePicker picker = (DatePicker) ((ViewGroup) sheet("date").findViewById(R.id.datepicker)).getChildAt(0);
        // Rebuilds MM/dd/yyyy from the picker, adding one to the zero-based month. This shows the
        // recreated date sheet reopened on the date typed before.
        assertEquals("05/20/2021", String.format("%02d/%02d/%d", picker.getMonth() + 1, picker.getDayOfMonth(), picker.getYear()));
    }

    @Test
    public void theCardPhotoAsksForTheCameraThenComesBackFromIt() {
        answerYes();
        waitUntil(() -> prefs().getString("stored_vaccineprovider") != null);
        press("First dose");
        ((RecyclerView) sheet("vaccine").findViewById(R.id.rvVaccineProviders)).getChildAt(0).performClick();
        type("Date of the first dose", "05/20/2021");
        next();
        assertEquals(activity.getString(R.string.step_take_photo),
                ((TextView) row("Vaccine card").findViewById(R.id.btnAction)).getText().toString());

        // Without the camera permission, the press shows a dialog titled with the permission text.
        // The negative answer leaves the app on the step screen.
        press("Vaccine card");
        assertEquals(activity.getString(R.string.camera_permission_required_ttl),
                ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(R.id.step_fragment, destination());

        // Once the permission is granted, the same press navigates to the camera. The overlay and
        // message it receives are parcelled under from_camera_inputs.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        press("Vaccine card");
        assertEquals(R.id.FragmentCamera, destination());
        FragmentCameraInputs inputs = destinationArgs().getParcelable("from_camera_inputs");
        assertEquals(R.drawable.ic_vaccine_overlay, inputs.getOverlayResource());
        assertEquals(R.string.msg_vaccine_image, inputs.getCameraMsg());

        // Imitates the camera returning: stores a card path, sets from_camera_returns on the
        // previous back stack entry's saved state, then pops. After that the row offers a retake
        // and Continue is allowed.
        prefs().putString("vaccine_card", "gs://cards/card.jpg");
        navController().getPreviousBackStackEntry().getSavedStateHandle().set("from_camera_returns", 1);
        navController().popBackStack();
        idle();
        assertEquals(activity.getString(R.string.step_retake_photo),
                ((TextView) row("Vaccine card").findViewById(R.id.btnAction)).getText().toString());
        assertTrue(canContinue());
    }

    /**
     * Books a fixed half-hour slot through TimekitApi with the request's auth headers, and returns
     * the new booking's id from the response data.
     */
    private static String createBooking() {
        return new TimekitApi().send(new TimekitRequest.CreateBooking("2030-01-01T10:00:00+0000",
                "2030-01-01T10:30:00+0000", "Ann", "Lee", TimekitRequest.authHeaders())).getData().getId();
    }

    @Test
    public void aProctoredPretestStartsOnlyWithItsBookingFound() throws Exception {
        AppController.organizationCodeResp = new GetOrganizationCodeResp(true, null, null, null, null, null, null, null);
        String id = createBooking();
        // The stored session booking list and the current booking id both name the booking just
        // created, so the pretest opens on its title.
        prefs().putString("stored_session_booking_data", "[{\"data\":{\"id\":\"" + id + "\"}}]");
        prefs().putString("current_test_booking_id", id);
        openFlow(args("scope", "pretest"));
        assertEquals("Before you test", text(R.id.tvTitlePreTestQue));

        // Both preferences now name an id the booking service lacks. Reopening the step ends with
        // a toast naming that id and a list with no rows.
        prefs().putString("stored_session_booking_data", "[{\"data\":{\"id\":\"cancelled-booking\"}}]");
        prefs().putString("current_test_booking_id", "cancelled-booking");
        open(R.id.step_fragment, args("scope", "pretest"));
        // The booking lookup answers off the main thread, so the test waits for the toast before
        // reading it.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No such booking: cancelled-booking", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().getAdapter().getItemCount());
    }
}
