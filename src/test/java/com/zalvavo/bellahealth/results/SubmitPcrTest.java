/*
 * Walks through the PCR report screen: the kit id step, the result step, storing the result in
 * Firestore, and the no-consent and skip paths. openPcr signs in a user whose record has an
 * is_consented map with privacy and terms entries, plus consent only when asked, then opens the
 * screen over the timer. It then waits until the fragment has loaded that record. Stored results
 * are read back from pcr_results under the key uid_kitId. Random kit ids are the first eleven
 * characters of a UUID, which meets the required length.
 */
package com.zalvavo.bellahealth.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalvavo.bellahealth.ScreenTestSupport;
import com.zalvavo.bellahealth.presentation.pcr.SubmitPCRFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ak.ProgressDialogHolder;

/** Reporting a PCR result: the kit id, then the result, stored for a user who consented to the study. */
public class SubmitPcrTest extends ScreenTestSupport {
    /** Signs in a user whose terms screen stored these dates (a consent date only where the study consent was given). */
    private void openPcr(boolean consent) throws Exception {
        Map<String, Object> dates = new HashMap<>();
        dates.put("privacy", "01-02-2026");
        dates.put("terms_of_use", "01-02-2026");
        if (consent) {
            dates.put("consent", "01-02-2026");
        }
        signInWithRecord(Collections.singletonMap("is_consented", dates));
        activity = launch();
        open(R.id.timerFragment, null);
        open(R.id.submitPcrFragment, null);
        // Waits for getConsentInfo so that later steps run against the loaded record and not a
        // null one.
        waitUntil(() -> ((SubmitPCRFragment) shownFragment()).getConsentInfo() != null);
    }

    private void typeKitId(String id) {
        ((EditText) activity.findViewById(R.id.edtPcrKitId)).setText(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theKitIdMustHaveElevenCharactersBeforeTheResultStep() throws Exception {
        openPcr(true);
        assertEquals(activity.getString(R.string.pcr_question_kit_id), text(R.id.tvPcrQuestion));
        assertFalse(activity.findViewById(R.id.btnPcrContinue).isEnabled());
        // The button is disabled, yet tap still reaches its click handler, which answers with a
        // toast for an empty id.
        tap(R.id.btnPcrContinue);
        assertEquals(activity.getString(R.string.alert_kitid), ShadowToast.getTextOfLatestToast());
        // Ten characters: the button stays disabled and the toast now reports the length.
        typeKitId("ABC1234567");
        assertFalse(activity.findViewById(R.id.btnPcrContinue).isEnabled());
        tap(R.id.btnPcrContinue);
        assertEquals(activity.getString(R.string.alert_kitid_length), ShadowToast.getTextOfLatestToast());
        typeKitId("ABC12345678");
        assertTrue(activity.findViewById(R.id.btnPcrContinue).isEnabled());
        tap(R.id.btnPcrContinue);
        assertEquals(activity.getString(R.string.pcr_question_result), text(R.id.tvPcrQuestion));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rbResultSelection).getVisibility());
        assertEquals(activity.getString(R.string.msg_bella), text(R.id.btnPcrSkip));
        // Back returns to the kit id step instead of leaving the screen.
        back();
        assertEquals(activity.getString(R.string.pcr_question_kit_id), text(R.id.tvPcrQuestion));
    }

    @Test
    public void aChosenResultIsStoredAndTheSuccessScreenShows() throws Exception {
        openPcr(true);
        // Eleven characters from a random UUID, unique per run, so the record key cannot collide
        // with an earlier one.
        String kitId = UUID.randomUUID().toString().substring(0, 11);
        typeKitId(kitId);
        tap(R.id.btnPcrContinue);
        // Continuing without a chosen result gives the checkbox toast.
        tap(R.id.btnPcrContinue);
        assertEquals(activity.getString(R.string.alert_pcr_checkbox), ShadowToast.getTextOfLatestToast());
        ((RadioButton) activity.findViewById(R.id.rbPositive)).setChecked(true);
        tap(R.id.btnPcrContinue);
        waitUntil(() -> currentScreen() == R.id.FragmentGeneralSuccess);
        assertEquals("TEST_SUBMIT", currentArguments().getString("success_flow_enum"));
        assertEquals("All done. Thank you!", text(R.id.tvDesc));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DocumentSnapshot record = await(FirebaseFirestore.getInstance().collection("pcr_results").document(uid + "_" + kitId).get());
        assertEquals(kitId, record.getData().get("kitId"));
        // A positive result is stored as 1.
        assertEquals(1, ((Number) record.getData().get("result")).intValue());
    }

    @Test
    public void withoutStudyConsentNothingIsSentAndSkipOpensTheChat() throws Exception {
        openPcr(false);
        String kitId = UUID.randomUUID().toString().substring(0, 11);
        typeKitId(kitId);
        tap(R.id.btnPcrContinue);
        ((RadioButton) activity.findViewById(R.id.rbNegative)).setChecked(true);
        tap(R.id.btnPcrContinue);
        // Without study consent the screen still moves on, but no record is written.
        assertTrue(currentScreen() != R.id.submitPcrFragment);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertFalse(await(FirebaseFirestore.getInstance().collection("pcr_results").document(uid + "_" + kitId).get()).exists());
        end();
        openPcr(false);
        // Two skips lead to the chat, which opens with the pcr identifier.
        tap(R.id.btnPcrSkip);
        tap(R.id.btnPcrSkip);
        assertEquals(R.id.chatFragment, currentScreen());
        assertEquals("pcr", currentArguments().getString("chat_identifier"));
    }

    @Test
    public void closingTheAppBeforeTheResultIsStoredClosesTheDialogWithoutACrash() throws Exception {
        openPcr(true);
        String kitId = UUID.randomUUID().toString().substring(0, 11);
        typeKitId(kitId);
        tap(R.id.btnPcrContinue);
        ((RadioButton) activity.findViewById(R.id.rbNegative)).setChecked(true);
        // Clicked directly and the app ended at once, so the store request is still in flight when
        // the screen goes.
        activity.findViewById(R.id.btnPcrContinue).performClick();
        end();
        // Ending the app must clear the holder's progress dialog.
        assertNull(ProgressDialogHolder.progressDialog);
        // The result is still stored; its answer then reaches a screen that is gone.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        waitUntil(() -> await(FirebaseFirestore.getInstance().collection("pcr_results").document(uid + "_" + kitId).get()).exists());
        // A further second lets the late answer reach the destroyed screen; the test passes as
        // long as nothing throws.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
    }
}
