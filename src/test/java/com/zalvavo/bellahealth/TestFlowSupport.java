/*
 * Base for the step-flow screen tests: before each test it clears two AppController statics and
 * signs a user in, then start or open launches MainActivity and navigates to a screen. The row
 * helpers find an entry of the current step's list by its option or label text, then tap, type or
 * press on it, and end with idle() so the effects land before the next assertion. The other
 * helpers read the current destination and its arguments, the shown fragment, the activity-scoped
 * TestStepViewModel, the latest alert dialog and the signed-in user's Firestore record.
 */
package com.zalvavo.bellahealth;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.main.MainActivity;
import com.zalvavo.bellahealth.presentation.testque.TestStepViewModel;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import androidx.lifecycle.ViewModelProvider;

/** Signs a user in and drives the test-flow screens. */
public abstract class TestFlowSupport extends AppTestSupport {
    /**
     * Null until start() runs; open and testSteps start the app on first use, so a test may call
     * either first.
     */
    protected MainActivity activity;

    @Before
    public void signIn() throws Exception {
        // These statics can carry over between tests in the same process, and some tests set
        // organizationCodeResp, so both are reset before every sign-in.
        AppController.organizationCodeResp = null;
        AppController.isTimerStarted = false;
        signInWithRecord(new HashMap<>());
    }

    /** Launches the app and waits until the splash has routed on, so its routing cannot replace a screen opened after. */
    protected void start() {
        activity = launch();
        waitUntil(() -> destination() != R.id.splash_fragment);
    }

    protected void open(int destination, Bundle args) {
        if (activity == null) {
            start();
        }
        // Navigation runs on the already started activity; idle() then lets the new fragment build
        // its views before callers read them.
        navController().navigate(destination, args);
        idle();
    }

    /** Opens the step flow that the arguments' "scope" names and waits for its first step. */
    protected void openFlow(Bundle args) {
        open(R.id.step_fragment, args);
        // A non-empty adapter is the sign that the flow has bound its first step.
        waitUntil(() -> rows().getAdapter() != null && rows().getAdapter().getItemCount() > 0);
    }

    /**
     * Arguments alternate key and value: Boolean values are stored as booleans and anything else
     * is cast to String, so args("scope", "pretest", "CAN_GO_BACK", true) gives one string and one
     * boolean entry. An odd count throws ArrayIndexOutOfBoundsException, a non-String key or value
     * a ClassCastException, and a null value is stored as a null string.
     */
    protected static Bundle args(Object... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Boolean) {
                bundle.putBoolean((String) pairs[i], (Boolean) pairs[i + 1]);
            } else {
                bundle.putString((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        return bundle;
    }

    protected RecyclerView rows() {
        return activity.findViewById(R.id.rvAnsOfPreTestQue);
    }

    /** The row of the step shown whose label or option reads [text]. */
    protected View row(String text) {
        idle();
        RecyclerView list = rows();
        // A fixed 1080 by 4000 pixel measure and layout makes the list create its row views
        // without a real window; only rows that fit in that height become children and can be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CharSequence option = ((CheckedTextView) row.findViewById(R.id.ctvOption)).getText();
            CharSequence label = ((TextView) row.findViewById(R.id.tvLabel)).getText();
            // A null text on either view counts as empty, so asking for "" matches a row whose
            // option or label is blank.
            if (text.contentEquals(option == null ? "" : option) || text.contentEquals(label == null ? "" : label)) {
                return row;
            }
        }
        throw new AssertionError("No row " + text);
    }

    protected void tap(String option) {
        row(option).findViewById(R.id.ctvOption).performClick();
        idle();
    }

    protected void type(String label, String text) {
        ((EditText) row(label).findViewById(R.id.etInput)).setText(text);
        idle();
    }

    protected void press(String label) {
        row(label).findViewById(R.id.btnAction).performClick();
        idle();
    }

    protected boolean canContinue() {
        // Reads the state left by the previous action's idle(); it does not wait for anything
        // itself.
        return activity.findViewById(R.id.btnStepContinue).isEnabled();
    }

    protected void next() {
        activity.findViewById(R.id.btnStepContinue).performClick();
        idle();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected int destination() {
        return navController().getCurrentDestination().getId();
    }

    protected Bundle destinationArgs() {
        return navController().getCurrentBackStackEntry().getArguments();
    }

    protected Fragment screen() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The nav host's primary navigation fragment is the screen currently shown.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected TestStepViewModel testSteps() {
        if (activity == null) {
            start();
        }
        // Scoped to the activity, so tests share the step screens' instance and can set its
        // currentIndex before a screen opens.
        return new ViewModelProvider(activity).get(TestStepViewModel.class);
    }

    protected static AlertDialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown, when the latest one is not an AlertDialog, or when it is
        // already dismissed; answer() dereferences it, so call that only while a dialog is up.
        return latest instanceof AlertDialog && latest.isShowing() ? (AlertDialog) latest : null;
    }

    protected static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** The signed-in user's record on the server. */
    protected static Map<String, Object> userRecord() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // getCurrentUser() must be non-null, so this only works after signIn; await blocks until
        // the Firestore read completes.
        return await(FirebaseFirestore.getInstance().collection("users").document(uid).get()).getData();
    }
}
