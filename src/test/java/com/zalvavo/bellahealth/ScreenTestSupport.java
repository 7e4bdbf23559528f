/*
 * Gives screen tests a small vocabulary over the launched MainActivity. Each action goes through
 * the navigation controller or a view click and then drains the main looper, so the screen it
 * leads to is in place before the next assertion. currentScreen, currentArguments and
 * shownFragment all read the top of the navigation back stack. The menu helpers force a layout
 * first, so list rows exist to be read or tapped.
 */
package com.zalvavo.bellahealth;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.presentation.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** What the screen tests do on the launched app: open a screen, tap, go back, see which screen shows. */
public abstract class ScreenTestSupport extends AppTestSupport {
    /**
     * Set by the subclass, as in activity = launch(). Every view helper here dereferences it, so
     * calling one before that assignment throws a NullPointerException.
     */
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

    /** The welcome menu, laid out tall enough to hold every row. */
    protected RecyclerView menu() {
        return laidOut(R.id.rvWelcomeMenu);
    }

    /**
     * RecyclerView only creates child views for rows that fit inside its bounds. Measuring and
     * laying it out at a fixed 1000 by 5000 pixels is what lets getChildAt reach the rows, and a
     * row lying below 5000 pixels would be missing from rows() and tapRow().
     */
    protected RecyclerView laidOut(int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** The titles shown, a section's open children after it. */
    protected List<String> rows() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = menu();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                titles.add(((TextView) row.getChildAt(j)).getText().toString());
            }
        }
        return titles;
    }

    protected void tapRow(String title) {
        RecyclerView list = menu();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (((TextView) row.getChildAt(j)).getText().toString().equals(title)) {
                    row.getChildAt(j).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // When several rows share a title, the first one in layout order is tapped. A miss lists
        // every shown title in the failure message.
        throw new AssertionError("no row " + title + " in " + rows());
    }
}
