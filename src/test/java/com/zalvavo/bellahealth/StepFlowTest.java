/*
 * Exercises the step system, a question flow whose content is chosen by the scope argument:
 * pretest, demographics, vaccines, health_check or your_routine. TestFlowSupport helpers open the
 * flow, find controls by their visible labels, type or tap, and report whether Continue is
 * enabled, so each test reads like a user's answers. The tests check the step indicator and the
 * field rules that gate Continue. They also check where the last step navigates and what is saved
 * to preferences, the activity-scoped HealthAssessmentV2ViewModel and the user record.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.healthassessment.HealthAssessmentV2ViewModel;

import org.junit.Test;

import java.util.Map;

import androidx.lifecycle.ViewModelProvider;

public class StepFlowTest extends TestFlowSupport {

    @Test
    public void questionsGoStepByStepAndBackWithTheirProgress() {
        // Without VACCINEFLOW_SKIPPED the pretest has four steps. With it the same scope has
        // three, as the kit-code test below shows with Step 3 of 3.
        openFlow(args("scope", "pretest"));
        assertEquals("Step 1 of 4", text(R.id.tvStepIndicator));
        assertFalse("no answer yet", canContinue());
        tap("Yes");
        assertTrue(canContinue());
        next();
        assertEquals("Step 2 of 4", text(R.id.tvStepIndicator));
        assertEquals("Tick what is in your kit.", text(R.id.tvQuesTitle));
        assertFalse("nothing ticked", canContinue());
        tap("Swab");
        assertTrue(canContinue());

        // Back moves one step at a time. From the first step it leaves the flow altogether.
        activity.onBackPressed();
        idle();
        assertEquals("Step 1 of 4", text(R.id.tvStepIndicator));
        activity.onBackPressed();
        idle();
        assertFalse("the first step goes back out of the flow", destination() == R.id.step_fragment);
    }

    @Test
    public void fieldRulesCatchHarmlessMistakes() {
        // Each check below breaks one rule and then puts the field back. So exactly one rule is
        // failing at each assertFalse.
        openFlow(args("scope", "demographics", "VACCINEFLOW_SKIPPED", true));
        type("First name", "Ann");
        type("Email", "ann@example.com");
        type("Email again", "ann@example.com");
        type("ZIP code", "12345");
        type("Date of birth", "03/15/1990");
        tap("I agree to share these answers");
        assertTrue(canContinue());

        type("Email again", "ann@example.org");
        assertFalse("emails differ", canContinue());
        type("Email again", "ann@example.com");
        type("Email", "ann.example.com");
        type("Email again", "ann.example.com");
        assertFalse("not an email", canContinue());
        type("Email", "ann@example.com");
        type("Email again", "ann@example.com");
        type("First name", "A name much longer than thirty letters");
        assertFalse("too long", canContinue());
        type("First name", "Ann");
        // ZIP needs five digits: 12345 passes and 1234 fails.
        type("ZIP code", "1234");
        assertFalse("ZIP too short", canContinue());
        type("ZIP code", "12345");
        type("Date of birth", "MM/15/1990");
        assertFalse("date still holds its placeholder", canContinue());
        type("Date of birth", "15.03.1990");
        assertFalse("not a date", canContinue());
        // The placeholder, a dotted format, a year too early and a year in the future each fail.
        // Only the slash-separated month/day/year date typed last passes.
        type("Date of birth", "03/15/1899");
        assertFalse("before the earliest date", canContinue());
        type("Date of birth", "03/15/2999");
        assertFalse("in the future", canContinue());
        type("Date of birth", "03/15/1990");
        tap("I agree to share these answers");
        assertFalse("box not ticked", canContinue());
        tap("I agree to share these answers");
        assertTrue(canContinue());
    }

    @Test
    public void aCodeNeedsItsFullLengthUnlessTheBoxIsTicked() {
        openFlow(args("scope", "pretest", "VACCINEFLOW_SKIPPED", true));
        tap("Yes");
        next();
        tap("Tube");
        next();
        assertEquals("Step 3 of 3", text(R.id.tvStepIndicator));
        // A full code has eight characters: seven fail and eight pass. An empty code passes only
        // once the no-code box is ticked.
        type("Kit code", "ABC1234");
        assertFalse("seven of eight", canContinue());
        type("Kit code", "ABCD1234");
        assertTrue(canContinue());
        type("Kit code", "");
        assertFalse(canContinue());
        tap("My box has no code");
        assertTrue(canContinue());
    }

    @Test
    public void aFinishedVaccineFlowIsSentAndShowsSuccess() {
        openFlow(args("scope", "vaccines"));
        tap("No");
        next();
        // The success screen appears only after the answers are sent, so the test waits for it.
        waitUntil(() -> destination() == R.id.FragmentGeneralSuccess);
        assertEquals("VACCINE", destinationArgs().getString("success_flow_enum"));
        Map<String, Object> record = userRecord();
        // The single No answer is stored as NOT_VACCINATED and as no under answers.vaccines, and
        // IS_FULLY_VACCINATED stays false.
        assertEquals("NOT_VACCINATED", record.get("vaccine_status"));
        assertEquals("no", ((Map<?, ?>) ((Map<?, ?>) record.get("answers")).get("vaccines")).get("have_you_been_fully_vaccinated"));
        assertFalse(prefs().getBoolean("IS_FULLY_VACCINATED"));
    }

    @Test
    public void demographicsGoOnToVaccinesOnlyWhenTheModuleIsOn() {
        // A config whose sixth constructor argument is true makes demographics continue into the
        // vaccines scope. With no config, the same Next submits the demographics instead.
        AppController.organizationCodeResp = new GetOrganizationCodeResp(false, null, null, null, null, true, null, null);
        openFlow(args("scope", "demographics", "VACCINEFLOW_SKIPPED", true));
        fillDemographics();
        next();
        assertEquals(R.id.step_fragment, destination());
        assertEquals("vaccines", destinationArgs().getString("scope"));
        // The answers are already stored locally as JSON before any submission.
        assertTrue(prefs().getString("stored_demographic").contains("\"first_name\":\"Ann\""));

        AppController.organizationCodeResp = null;
        // Popping returns to the demographics step with its answers still filled, so Next works
        // again without retyping.
        navController().popBackStack();
        idle();
        next();
        waitUntil(() -> destination() == R.id.FragmentGeneralSuccess);
        assertEquals("DEMOGRAPHIC", destinationArgs().getString("success_flow_enum"));
        assertTrue(prefs().getBoolean("IS_DEMOGRAPHIC_SUBMITTED"));
        assertEquals("Ann", ((Map<?, ?>) ((Map<?, ?>) userRecord().get("answers")).get("demographics")).get("first_name"));
    }

    private void fillDemographics() {
        type("First name", "Ann");
        type("Email", "ann@example.com");
        type("Email again", "ann@example.com");
        type("ZIP code", "12345");
        type("Date of birth", "03/15/1990");
        tap("I agree to share these answers");
    }

    @Test
    public void aFinishedPretestOpensTheFirstTestStep() {
        // Set to 4 first, so the assertion below shows that finishing the pretest resets the test
        // steps to index 0.
        testSteps().currentIndex = 4;
        openFlow(args("scope", "pretest", "VACCINEFLOW_SKIPPED", true));
        tap("No");
        next();
        tap("Test card");
        next();
        tap("My box has no code");
        next();
        assertEquals("the kit scan comes first", R.id.FragmentScanQr, destination());
        assertEquals(0, testSteps().currentIndex);
        // The first No answer is saved as waited_before_test no in the stored pretest JSON.
        assertTrue(prefs().getString("PRE_TEST_VIEWMODEL_V2").contains("\"waited_before_test\":\"no\""));
    }

    @Test
    public void aHealthCheckSetsItsRisksOrGoesOnToThePretest() {
        openFlow(args("scope", "health_check", "VACCINEFLOW_SKIPPED", true));
        tap("Cough");
        // None of the above clears the Cough tick, so symptoms ends up FALSE. The next three
        // answers, No, Yes and No, set exposure, positive in 10 days and quarantine orders.
        tap("None of the above");
        next();
        tap("No");
        next();
        tap("Yes");
        next();
        tap("No");
        next();
        assertEquals(R.id.healthFragmentv2, destination());
        // getBoolean defaults to true here, so this passes only when fromStrip is present and
        // false.
        assertFalse(destinationArgs().getBoolean("fromStrip", true));
        // Scoped to the activity, this is the instance the flow wrote its answers to.
        HealthAssessmentV2ViewModel health = new ViewModelProvider(activity).get(HealthAssessmentV2ViewModel.class);
        assertEquals("the reset option cleared the cough", Boolean.FALSE, health.getSymptoms().getValue());
        assertEquals(Boolean.FALSE, health.getExposure().getValue());
        assertEquals(Boolean.TRUE, health.getPositiveIn10Days().getValue());
        assertEquals(Boolean.FALSE, health.getHasQuarantineOrders().getValue());

        // With is_for_pretest set, finishing the health check opens the pretest scope rather than
        // the health result.
        open(R.id.step_fragment, args("scope", "health_check", "VACCINEFLOW_SKIPPED", true, "is_for_pretest", true));
        tap("Fever or chills");
        next();
        tap("No");
        next();
        tap("No");
        next();
        tap("No");
        next();
        assertEquals(R.id.step_fragment, destination());
        assertEquals("pretest", destinationArgs().getString("scope"));
    }

    @Test
    public void theRoutineCheckStartsTheTestOrLeaves() {
        // The welcome assessment screen is opened first so the routine flow sits above it in the
        // back stack.
        open(R.id.welcomeAssessmentFragment, null);
        openFlow(args("scope", "your_routine", "VACCINEFLOW_SKIPPED", true));
        tap("Yes, let's start");
        next();
        assertEquals(R.id.preTestVideoFragment, destination());
        assertEquals("your_routine", destinationArgs().getString("scope"));

        openFlow(args("scope", "your_routine", "VACCINEFLOW_SKIPPED", true));
        // Not now also ends on the pre-test video screen.
        tap("Not now");
        next();
        assertEquals(R.id.preTestVideoFragment, destination());
    }

    @Test
    public void aStartedTimerStepAsksFirst() {
        openFlow(args("scope", "pretest", "VACCINEFLOW_SKIPPED", true));
        // Index 4 is set before the dialog so the cancel assertion can show a single step back, to
        // 3.
        testSteps().currentIndex = 4;
        ((com.zalvavo.bellahealth.presentation.stepsystem.StepFragment) screen()).showTimerStartDialog(false);
        idle();
        assertEquals(activity.getString(R.string.msg_start_ten_minute_timer), ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("cancel steps back", 3, testSteps().currentIndex);
        ((com.zalvavo.bellahealth.presentation.stepsystem.StepFragment) screen()).showTimerStartDialog(false);
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming opens the timer with CAN_GO_BACK true and moves the steps to the
        // read_result_timer step.
        assertEquals(R.id.timerFragment, destination());
        assertTrue(destinationArgs().getBoolean("CAN_GO_BACK"));
        assertEquals("the result timer's step", "read_result_timer", testSteps().getCurrentStepType());
    }
}
