package com.zalvavo.bellahealth;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.presentation.main.MainActivity;

/** What the screen tests do on the launched app: open a screen, tap, go back, see which screen shows. */
public abstract class ScreenTestSupport extends AppTestSupport {
    protected MainActivity activity;

    protected void open(int destination, Bundle args) {
        navController().navigate(destination, args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void back() {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected int currentScreen() {
        return navController().getCurrentDestination().getId();
    }

    protected Bundle currentArguments() {
        return navController().getCurrentBackStackEntry().getArguments();
    }

    protected Fragment shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
