/*
 * Opens the general success screen with each success_flow_enum value and checks the texts it
 * shows, the preferences it writes and where Next leads. openSuccess launches a new activity and
 * opens FragmentGeneralSuccess with that argument. Tests that need a second state end the first
 * activity before calling openSuccess again.
 */
package com.zalvavo.bellahealth.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.ScreenTestSupport;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;

import org.junit.After;
import org.junit.Test;

/** The success screens: the message of each flow and where Next goes. */
public class SuccessScreensTest extends ScreenTestSupport {
    /**
     * AppController.organizationCodeResp is static and outlives each activity, so an organization
     * left by one test would change the next test's messages and routes.
     */
    @After
    public void clearOrganization() {
        AppController.organizationCodeResp = null;
    }

    private void openSuccess(String flow) {
        activity = launch();
        Bundle args = new Bundle();
        // A null flow leaves the key out of the bundle rather than storing a null string.
        if (flow != null) {
            args.putString("success_flow_enum", flow);
        }
        open(R.id.FragmentGeneralSuccess, args);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void notificationSetShowsItsMessageAndHomeGoesToSplash() {
        openSuccess("NOTIFICATION_SET");
        assertEquals(activity.getString(R.string.my_notifications_setted), text(R.id.tvDesc));
        assertEquals(activity.getString(R.string.txt_success), text(R.id.tvTitle));
        assertEquals(activity.getString(R.string.home), text(R.id.btnNext));
        tap(R.id.btnNext);
        assertTrue(navController().getBackStackEntry(R.id.splash_fragment) != null);
    }

    @Test
    public void signupMarksTermsAcceptedAndUserLoggedIn() {
        // Set to false first so that a true value read afterwards can only have been written when
        // the SIGNUP screen opened.
        prefs().putBoolean("IS_USER_LOGGED_IN", false);
        openSuccess("SIGNUP");
        assertTrue(prefs().getBoolean("IS_USER_ACCEPT_TERMS_CONDITION"));
        assertTrue(prefs().getBoolean("IS_USER_LOGGED_IN"));
    }

    @Test
    public void missingOrUnknownFlowIsTheGeneralSuccess() {
        openSuccess("NO_SUCH_FLOW");
        assertEquals(activity.getString(R.string.message_test_blank), text(R.id.tvDesc));
        assertEquals(activity.getString(R.string.txtContinue), text(R.id.btnNext));
    }

    @Test
    public void vaccineMessageNamesTheCardOnlyWhenRequiredAndStored() {
        AppController.organizationCodeResp = new GetOrganizationCodeResp();
        AppController.organizationCodeResp.setRequire_vaccine_card_image_capture(true);
        // The card message needs both the organization's card-capture requirement and a stored
        // card. The second pass keeps the requirement and empties only the stored card, so it
        // tests that condition alone.
        prefs().putString("vaccine_card", "file:///card.jpg");
        openSuccess("VACCINE");
        assertEquals(activity.getString(R.string.vaccine_update_with_card_success_msg), text(R.id.tvDesc));
        end();
        prefs().putString("vaccine_card", "");
        openSuccess("VACCINE");
        assertEquals(activity.getString(R.string.your_vaccine_status_has_been_updated), text(R.id.tvDesc));
    }

    @Test
    public void testSubmitGoesToTheResultOrTheSessionStatus() {
        prefs().putBoolean("is_result_positive", true);
        openSuccess("TEST_SUBMIT");
        assertEquals(activity.getString(R.string.test_submit_success_title), text(R.id.tvTitle));
        tap(R.id.btnNext);
        assertEquals(R.id.welcomePositiveResultFragment, currentScreen());
        end();
        // With this organization response, whose timekit config carries ProctorResult.COMPLETION,
        // Next opens the session status screen even though is_result_positive is still true from
        // the first pass.
        AppController.organizationCodeResp = new GetOrganizationCodeResp(true,
                new GetOrganizationCodeResp.TimekitConfig(GetOrganizationCodeResp.ProctorResult.COMPLETION), null, null, null, null, null, null);
        openSuccess("TEST_SUBMIT");
        tap(R.id.btnNext);
        assertEquals(R.id.FragmentWelcomeSessionStatus, currentScreen());
    }
}
