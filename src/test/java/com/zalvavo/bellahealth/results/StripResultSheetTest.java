/*
 * Shows the strip reference bottom sheet over the timer screen and checks its list of five strips,
 * its behaviour and its close icon. Idling after show and after the click lets the dialog
 * fragment's transactions run.
 */
package com.zalvavo.bellahealth.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalvavo.bellahealth.ScreenTestSupport;

import org.junit.Test;

import app.bottomsheet.StripResultBottomSheet;

/** The reference strips: the five strips in a sheet that opens expanded, cannot be dragged and closes with its icon. */
public class StripResultSheetTest extends ScreenTestSupport {
    @Test
    public void theSheetShowsTheFiveStripsAndItsIconClosesIt() {
        activity = launch();
        open(R.id.timerFragment, null);
        StripResultBottomSheet sheet = new StripResultBottomSheet();
        sheet.show(activity.getSupportFragmentManager(), "strips");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strips = sheet.requireView().findViewById(R.id.recyclerView);
        assertEquals(5, strips.getAdapter().getItemCount());
        // design_bottom_sheet is the Material container frame of a BottomSheetDialog, and its
        // behaviour carries the draggable flag and the state.
        FrameLayout frame = sheet.requireDialog().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(frame);
        assertFalse(behavior.isDraggable());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        sheet.requireView().findViewById(R.id.ivShowHideBottomDialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepts either a removed or a hidden dialog, so the check does not depend on how far
        // dismissal has settled; the screen beneath stays the timer.
        assertTrue(sheet.getDialog() == null || !sheet.getDialog().isShowing());
        assertEquals(R.id.timerFragment, currentScreen());
    }
}
