/*
 * Robolectric tests of the account screen. Each test seeds the app's preferences, and for the card
 * picture also a file on the replacement server, then opens aboutMeFragment in a fresh
 * MainActivity. It checks which sections show, what the rows do when clicked and where the toolbar
 * back leads. The organisation config in AppController and the shared progress dialog are static,
 * so they are reset before every test to keep one test's state from reaching the next.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.BuildConfig;
import com.bellalovesme.health.qvue.android.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;
import com.zalvavo.bellahealth.presentation.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

import progress.ProgressDialogHolder;

public class AccountTest extends AppTestSupport {
    /** A 1x1 PNG, the smallest picture the server can hold as a card. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Before
    public void clearConfig() {
        AppController.organizationCodeResp = null;
        ProgressDialogHolder.dialog = null;
    }

    /**
     * Stores the email and organisation code before launching so the screen reads them as it
     * builds. launch ends any earlier activity, and idling after navigate lets the fragment create
     * its views before the caller looks them up.
     */
    private MainActivity openAccount() {
        prefs().putString("USER_EMAIL_ID", "ann@example.com");
        prefs().putString("USER_BRAND_CODE", "1000-2000-3000-4001");
        MainActivity activity = launch();
        navController().navigate(R.id.aboutMeFragment);
        idle();
        return activity;
    }

    /**
     * Builds one stored vaccine record as JSON: the date goes in date.second and the provider key
     * in vaccineProvider.second.key, while the label is always "City Health Clinic". An empty date
     * or key makes a record the screen is expected to leave out.
     */
    private static String record(String date, String providerKey) {
        return "{\"vaccineName\":\"Dose\",\"vaccineProvider\":{\"first\":\"dose_provider1\",\"second\":{\"key\":\""
                + providerKey + "\",\"label\":\"City Health Clinic\"}},\"date\":{\"first\":\"dose_date1\",\"second\":\""
                + date + "\"}}";
    }

    /**
     * PUTs the bytes to the replacement server's storage path under the API base URL. Asserting
     * status 200 stops the test here when the upload fails, before the screen opens.
     */
    private static void upload(String path, byte[] bytes) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BuildConfig.API_BASE_URL + "storage/" + path)
                .openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(bytes);
        }
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void accountShowsEmailCodeCardAndDatedRecords() throws Exception {
        String card = "cards/" + UUID.randomUUID() + ".png";
        upload("bucket.example/" + card, PNG);
        prefs().putBoolean("is_demographic_filled", true);
        prefs().putString("vaccine_card", "gs://bucket.example/" + card);
        // Three records, one complete, one with an empty date and one with an empty provider key.
        // Only the first is expected as a row, hence the item count of 1.
        prefs().putString("vaccine_data", "[" + record("2026-03-01", "city") + "," + record("", "city") + ","
                + record("2026-04-01", "") + "]");
        MainActivity activity = openAccount();

        assertEquals("ann@example.com", ((TextView) activity.findViewById(R.id.tvUnderLineEmail)).getText().toString());
        assertEquals("1000-2000-3000-4001", ((TextView) activity.findViewById(R.id.tvOrganizationCode)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvLblVaccineState).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvLblNoVaccineState).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivVaccineCard).getVisibility());
        ImageView cardView = activity.findViewById(R.id.ivVaccineCard);
        // The card picture loads in the background, so the looper runs until a drawable is set.
        waitUntil(() -> cardView.getDrawable() != null);
        RecyclerView records = activity.findViewById(R.id.reyVaccineData);
        assertEquals(View.VISIBLE, records.getVisibility());
        assertEquals(1, records.getAdapter().getItemCount());
        // Measuring and laying out the list makes it bind its rows; until then there are no row
        // views to look up.
        records.measure(0, 0);
        records.layout(0, 0, 1000, 1000);
        assertEquals("2026-03-01", ((TextView) records.findViewById(R.id.tvVaccineDate)).getText().toString());
        assertEquals("City Health Clinic", ((TextView) records.findViewById(R.id.tvVaccineProvider)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnUpdate).getVisibility());
    }

    @Test
    public void vaccineSectionFollowsDemographicsTheModuleSwitchAndWhatIsStored() {
        // No demographics flag is stored yet, so the update button and textView6 stay hidden.
        MainActivity activity = openAccount();
        assertEquals(View.GONE, activity.findViewById(R.id.btnUpdate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textView6).getVisibility());

        prefs().putBoolean("is_demographic_filled", true);
        // Demographics are filled but the organisation's vaccine_module_enabled is false, so the
        // vaccine section still stays hidden.
        AppController.organizationCodeResp = new Gson().fromJson("{\"vaccine_module_enabled\":false}",
                GetOrganizationCodeResp.class);
        activity = openAccount();
        assertEquals(View.GONE, activity.findViewById(R.id.btnUpdate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvLblVaccineState).getVisibility());

        // An empty config leaves the module switch unset, which the screen treats as on. With no
        // card or records stored, it shows the empty-state label and the update button.
        AppController.organizationCodeResp = new Gson().fromJson("{}", GetOrganizationCodeResp.class);
        activity = openAccount();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvLblNoVaccineState).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivVaccineCard).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.reyVaccineData).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnUpdate).getVisibility());
    }

    @Test
    public void aCardMissingFromStorageShowsNoPicture() {
        prefs().putBoolean("is_demographic_filled", true);
        prefs().putString("vaccine_card", "gs://bucket.example/cards/" + UUID.randomUUID() + ".png");
        MainActivity activity = openAccount();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivVaccineCard).getVisibility());
        // Two seconds of looper time give the failed load room to finish; the view stays visible
        // but gets no picture.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(((ImageView) activity.findViewById(R.id.ivVaccineCard)).getDrawable());
    }

    @Test
    public void accountRowsLeadWhereTheyShould() {
        prefs().putBoolean("is_demographic_filled", true);
        // Only a stored address is needed for these rows; the picture at it is never waited for.
        prefs().putString("vaccine_card", "https://cards.invalid/card.png");
        MainActivity activity = openAccount();

        // The copy icon puts the stored organisation code on the clipboard as its first item.
        activity.findViewById(R.id.ivCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1000-2000-3000-4001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.ivFullscreen).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ivFullscreenCard).performClick();
        assertFalse(dialog.isShowing());

        // Update opens the step flow with scope "vaccines". Popping that flow returns to the
        // account screen before the toolbar back is tried.
        activity.findViewById(R.id.btnUpdate).performClick();
        idle();
        assertEquals(R.id.step_fragment, navController().getCurrentDestination().getId());
        assertEquals("vaccines", navController().getCurrentBackStackEntry().getArguments().getString("scope"));
        navController().popBackStack();
        idle();

        pressToolbarBack(activity);
        assertEquals(R.id.splash_fragment, navController().getCurrentDestination().getId());
    }

    /**
     * Clicks every ImageButton directly inside the toolbar, which is where its navigation button
     * sits, then idles so the resulting navigation completes.
     */
    private void pressToolbarBack(MainActivity activity) {
        com.google.android.material.appbar.MaterialToolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    @Test
    public void deleteAccountOpensTheSupportFormThenLogsOut() throws Exception {
        // An empty record still creates a real signed-in user on the replacement server, so the
        // delete flow has someone to sign out.
        signInWithRecord(new HashMap<>());
        prefs().putBoolean("IS_USER_LOGGED_IN", true);
        MainActivity activity = openAccount();
        activity.findViewById(R.id.btnDeleteAccount).performClick();
        idle();
        assertEquals(R.id.accountDeleteFragment, navController().getCurrentDestination().getId());
        assertTrue(ProgressDialogHolder.dialog.isShowing());

        WebView webView = activity.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals(BuildConfig.API_BASE_URL + "servicedesk/customer/portal/3/create/29", url);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The WebView under Robolectric only records the URL, so the test fetches the page itself
        // to check that the replacement server serves a form there.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<form"));
        }
        // The finished-page callback is fired by hand on the client installed on the WebView, and
        // that client must close the dialog.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertFalse(ProgressDialogHolder.dialog.isShowing());

        // Leaving the delete screen signs the user out of Firebase, clears the logged-in flag and
        // ends on the splash screen.
        pressToolbarBack(activity);
        assertEquals(R.id.splash_fragment, navController().getCurrentDestination().getId());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(prefs().getBoolean("IS_USER_LOGGED_IN"));
    }

    @Test
    public void changeEmailShowsItsForm() {
        // Opened directly with no stored user data, the screen still shows its title, etZipCode
        // and button4, and the toolbar back leads to the splash screen.
        MainActivity activity = launch();
        navController().navigate(R.id.changeEmailFragment);
        idle();
        assertEquals("Change email", ((TextView) activity.findViewById(R.id.tvTitleAboutMe)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.etZipCode).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button4).getVisibility());
        pressToolbarBack(activity);
        assertEquals(R.id.splash_fragment, navController().getCurrentDestination().getId());
    }
}
