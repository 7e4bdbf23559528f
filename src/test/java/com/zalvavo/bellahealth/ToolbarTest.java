/*
 * Opens the app-info screen and checks that its toolbar is set up from the screen's config:
 * transition name, back icon and its description, which menu items show, and the title text. It
 * then clicks every ImageButton child of the toolbar, the navigation button among them, and
 * expects back navigation to land on the splash screen.
 */
package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.ImageButton;

import com.bellalovesme.health.qvue.android.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.zalvavo.bellahealth.presentation.main.MainActivity;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class ToolbarTest extends AppTestSupport {

    @Test
    public void screenToolbarFollowsItsConfig() {
        MainActivity activity = launch();
        navController().navigate(R.id.appInfoFragment);
        // Runs the queued main-thread work so the new fragment's toolbar setup has happened before
        // it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        MaterialToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("toolbar_element", toolbar.getTransitionName());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals("Back", toolbar.getNavigationContentDescription().toString());
        Menu menu = toolbar.getMenu();
        assertTrue(menu.findItem(R.id.menuMore).isVisible());
        assertFalse(menu.findItem(R.id.menuCloseWhiteAlways).isVisible());
        assertEquals("About this app", ((android.widget.TextView) activity.findViewById(R.id.tvTitleText)).getText().toString());

        // The navigation button is found by type among the toolbar's children and clicked
        // directly.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.splash_fragment, navController().getCurrentDestination().getId());
    }
}
