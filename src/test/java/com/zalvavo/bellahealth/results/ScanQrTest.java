package com.zalvavo.bellahealth.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.ScreenTestSupport;
import com.zalvavo.bellahealth.presentation.testque.TestStepViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.UUID;

import scanner.QrScannerActivity;

/** Checking the test kit: the scanned id is checked by the kit service, a used or invalid one is refused. */
public class ScanQrTest extends ScreenTestSupport {
    private void openScanner() throws Exception {
        signInWithRecord(new HashMap<>());
        activity = launch();
        new ViewModelProvider(activity).get(TestStepViewModel.class).setCurrentScreen("read_result_timer");
        open(R.id.timerFragment, null);
        open(R.id.FragmentScanQr, null);
    }

    private void scan(String code) {
        tap(R.id.btnScanQr);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class, request).setup().get();
        ((EditText) scanner.findViewById(android.R.id.input)).setText(code);
        scanner.findViewById(android.R.id.button1).performClick();
        shadowOf(activity).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForRefusal() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.test_cartridge_has_been_used),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        assertEquals(R.id.FragmentScanQr, currentScreen());
    }

    @Test
    public void aNewKitGoesOnToTheNextStepAndCannotBeUsedAgain() throws Exception {
        String kit = "KIT" + UUID.randomUUID().toString().substring(0, 8);
        openScanner();
        scan(kit);
        waitUntil(() -> currentScreen() == R.id.stripFragment);
        end();
        openScanner();
        scan(kit);
        waitForRefusal();
    }

    @Test
    public void aMalformedKitIdIsRefused() throws Exception {
        openScanner();
        scan("no!");
        waitForRefusal();
    }

    @Test
    public void leavingTheScannerStartsTheStepsAgain() throws Exception {
        openScanner();
        back();
        assertEquals(R.id.testVideoFragment, currentScreen());
        assertTrue(new ViewModelProvider(activity).get(TestStepViewModel.class).currentIndex == -1);
    }
}
