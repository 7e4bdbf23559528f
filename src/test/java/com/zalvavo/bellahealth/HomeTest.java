package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bellalovesme.health.qvue.android.R;

import org.junit.Test;

/** The home screens: mission pages, the drawer and options sheets, the welcome screens and menu. */
public class HomeTest extends ScreenTestSupport {

    private Intent discoverMore(int destination) {
        activity = launch();
        open(destination, null);
        tap(R.id.btn_discover_more);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void missionPagesOpenTheirSiteInTheBrowser() {
        Intent intent = discoverMore(R.id.bellaMissionFragment);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.company-site.example/", intent.getDataString());
        assertEquals("https://www.partner-site.example/", discoverMore(R.id.quidelMissionFragment).getDataString());
    }
}
