/*
 * Covers the terms screen's consent rules and the document screen. read() opens each document and
 * comes back. Checking the box before the consent document has been opened shows a notice and
 * leaves the box unchecked. Accepting writes today's date for each document under is_consented in
 * the user's Firestore record, and a later splash reads that back as consented; the sign-up path
 * goes to the success screen instead. Document tests open DocFragment directly with a Doc parcel
 * and read the content from its view model.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalvavo.bellahealth.model.local.Doc;
import com.zalvavo.bellahealth.presentation.splash.SplashFragment;
import com.zalvavo.bellahealth.presentation.termsandcondition.DocFragment;
import com.zalvavo.bellahealth.presentation.termsandcondition.DocViewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Accepting the terms, privacy policy and consent, and reading a document. */
public class TermsTest extends ScreenTestSupport {

    /** Opens the document of this label and comes back. */
    private void read(int label) {
        // Taps the label, checks that the document screen opened, and goes back so the next label
        // can be tapped.
        tap(label);
        assertEquals(R.id.doc_fragment, currentScreen());
        back();
    }

    /**
     * setChecked fires the checkbox's change listener like a tap does. Idling lets the resulting
     * dialog or visibility change land before the assertions.
     */
    private void setChecked(boolean checked) {
        ((CheckBox) activity.findViewById(R.id.cb_term_policy)).setChecked(checked);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Launches and signs in with an empty record. fromLogin picks where Continue leads: true goes
     * to the splash and false to the success screen.
     */
    private Bundle termsArgs(boolean fromLogin) throws Exception {
        activity = launch();
        signInWithRecord(new HashMap<>());
        Bundle args = new Bundle();
        args.putBoolean("IS_FROM_LOGIN", fromLogin);
        args.putString("USER_BRAND_CODE", "1000-2000-3000-4001");
        return args;
    }

    @Test
    public void consentNeedsEveryDocumentOpenedAndIsStoredForTheSplash() throws Exception {
        open(R.id.term_of_use_and_privacy_policy_fragment, termsArgs(true));
        // While the terms screen is open it is recorded as the last test fragment. Continue later
        // clears that value to an empty string.
        assertEquals("TERMS_FRAGMENT", prefs().getString("LAST_TEST_FRAGMENT_NAME"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvLabelQvueConsent).getVisibility());
        // Back does not leave the terms screen.
        back();
        assertEquals(R.id.term_of_use_and_privacy_policy_fragment, currentScreen());

        read(R.id.tvLabelTermOfUse);
        read(R.id.tvLabelPrivacy);
        // With only two of the three documents read, checking shows the notice, unchecks the box
        // and keeps Continue hidden.
        setChecked(true);
        Dialog headsUp = ShadowDialog.getLatestDialog();
        assertTrue(headsUp.isShowing());
        assertEquals(activity.getString(R.string.txt_terms_policy_msg),
                ((TextView) headsUp.findViewById(android.R.id.message)).getText().toString());
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_term_policy)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_continue_term_policy).getVisibility());
        headsUp.dismiss();

        read(R.id.tvLabelQvueConsent);
        setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_continue_term_policy).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.whiteShadow).getVisibility());
        // Unchecking hides Continue again.
        setChecked(false);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_continue_term_policy).getVisibility());
        setChecked(true);
        tap(R.id.btn_continue_term_policy);
        assertEquals(R.id.splash_fragment, currentScreen());
        assertEquals("", prefs().getString("LAST_TEST_FRAGMENT_NAME"));

        // Formatted as MM-dd-yyyy in the default locale when the test runs, which is the form the
        // consent entries are compared against.
        String today = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(new Date());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The Firestore write completes asynchronously, so the record is polled until is_consented
        // exists and then fetched once more to read it.
        waitUntil(() -> {
            Map<String, Object> record = await(FirebaseFirestore.getInstance().collection("users").document(uid).get())
                    .getData();
            return record != null && record.containsKey("is_consented");
        });
        Map<?, ?> consent = (Map<?, ?>) await(FirebaseFirestore.getInstance().collection("users").document(uid).get())
                .getData().get("is_consented");
        assertEquals(today, consent.get("privacy"));
        assertEquals(today, consent.get("terms_of_use"));
        assertEquals(today, consent.get("consent"));

        // The next start of the app reads the consent back.
        prefs().putString("USER_BRAND_CODE", "1000-2000-3000-4001");
        SplashFragment splash = launchAndLoadSplash();
        assertTrue(splash.getViewModel().isConsented);
    }

    @Test
    public void signUpConsentOpensTheSuccessScreen() throws Exception {
        open(R.id.term_of_use_and_privacy_policy_fragment, termsArgs(false));
        read(R.id.tvLabelTermOfUse);
        read(R.id.tvLabelPrivacy);
        read(R.id.tvLabelQvueConsent);
        setChecked(true);
        tap(R.id.btn_continue_term_policy);
        assertEquals(R.id.FragmentGeneralSuccess, currentScreen());
        assertEquals("SIGNUP", currentArguments().getString("success_flow_enum"));
    }

    /**
     * Launches a fresh activity, passes the document and the menu flag as arguments, and returns
     * the fragment that is then shown.
     */
    private DocFragment openDoc(Doc doc, boolean fromWelcomeMenu) {
        activity = launch();
        Bundle args = new Bundle();
        args.putParcelable("doc", doc);
        args.putBoolean("is_from_welcome_menu", fromWelcomeMenu);
        open(R.id.doc_fragment, args);
        return (DocFragment) shownFragment();
    }

    private static String content(DocFragment fragment) {
        // The view model sits behind the fragment's lazy viewModel holder, and docContent is
        // LiveData read without observing.
        return ((DocViewModel) fragment.viewModel.getValue()).docContent.getValue();
    }

    @Test
    public void documentShowsItsTextAndContinueWaitsForItsEnd() {
        DocFragment doc = openDoc(new Doc("bh_privacy_policy_path", "Privacy policy", "Read it all"), false);
        assertEquals("Privacy policy", ((TextView) activity.findViewById(R.id.tv_title_term_policy_content)).getText());
        assertEquals("Read it all", ((TextView) activity.findViewById(R.id.tv_suggestion_term_policy)).getText());
        // A known path loads HTML whose heading is the document's title.
        assertTrue(content(doc).contains("<h1>Privacy policy</h1>"));
        View next = activity.findViewById(R.id.btn_doc_continue);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertFalse(next.isEnabled());
        // Continue is visible but disabled until the web view is scrolled; a 10 px scroll is
        // enough to enable it.
        activity.findViewById(R.id.webView).scrollTo(0, 10);
        assertTrue(next.isEnabled());
        tap(R.id.btn_doc_continue);
        assertEquals(R.id.splash_fragment, currentScreen());
    }

    @Test
    public void documentFromTheMenuHasNoContinueAndUnknownDocumentsStayEmpty() {
        // Opened from the menu, the document hides Continue and the suggestion and shows the more
        // item. An unknown path leaves the content as an empty string.
        DocFragment doc = openDoc(new Doc("no_such_path", "Nothing", "Read it all"), true);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_doc_continue).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_suggestion_term_policy).getVisibility());
        assertTrue(((MaterialToolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuMore).isVisible());
        assertEquals("", content(doc));

        back();
        // With no arguments at all the title is empty and the content stays null, unlike the empty
        // string an unknown path gives.
        open(R.id.doc_fragment, null);
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_title_term_policy_content)).getText().toString());
        assertNull(content((DocFragment) shownFragment()));
    }
}
