package com.zalvavo.bellahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.presentation.main.MainActivity;

import org.junit.Test;

import chat.LivePersonManager;

public class StartTest extends AppTestSupport {

    @Test
    public void appStartsTheChatSdkAndShowsTheSplash() {
        MainActivity activity = launch();
        assertTrue(LivePersonManager.isInitialized());
        assertEquals(R.id.splash_fragment, navController().getCurrentDestination().getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLogin).getVisibility());
        assertEquals("Log in", ((TextView) activity.findViewById(R.id.btnLogin)).getText().toString());
    }
}
