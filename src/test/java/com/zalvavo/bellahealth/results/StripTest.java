/*
 * Opens the strip screen over the timer, optionally as if from home, and checks picking a strip,
 * restoring a stored pick and continuing. strips() forces a fixed measure and layout so the
 * RecyclerView has attached children to click and inspect. A pick is stored in prefs as
 * SelectedStripeTYPE, one more than the child index: clicking child 2 stores 3, and a stored 4
 * activates child 3.
 */
package com.zalvavo.bellahealth.results;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.ScreenTestSupport;

import org.junit.Test;

/** Reading the strip: pick the one that looks like the test, the pick kept, and going on. */
public class StripTest extends ScreenTestSupport {
    private RecyclerView openStrip(boolean fromHome) {
        activity = launch();
        open(R.id.timerFragment, null);
        Bundle args = new Bundle();
        args.putBoolean("FROM_HOME", fromHome);
        open(R.id.stripFragment, args);
        return strips();
    }

    private RecyclerView strips() {
        RecyclerView list = activity.findViewById(R.id.rvStrip);
        // Exact sizes of 1000 by 2000 pixels make the list lay out its rows, so getChildAt returns
        // views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void pickingAStripStoresItsTypeAndShowsContinue() {
        RecyclerView list = openStrip(false);
        assertEquals(activity.getString(R.string.step_title_read_strip),
                ((TextView) activity.findViewById(R.id.tv_title_result)).getText().toString());
        assertEquals(5, list.getAdapter().getItemCount());
        // Continue stays invisible until a strip is picked.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_continue_result).getVisibility());
        list.getChildAt(2).performClick();
        assertEquals(3, prefs().getInt("SelectedStripeTYPE"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_continue_result).getVisibility());
        assertEquals(activity.getString(R.string.negative_result),
                ((TextView) list.getChildAt(2).findViewById(R.id.tvStripLabel)).getText().toString());
    }

    @Test
    public void theStoredPickIsShownAgain() {
        prefs().putInt("SelectedStripeTYPE", 4);
        RecyclerView list = openStrip(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_continue_result).getVisibility());
        assertEquals(true, list.getChildAt(3).isActivated());
        assertEquals(false, list.getChildAt(2).isActivated());
    }

    @Test
    public void continueGoesBackToTheTimerOrOpensItWhenFromHome() {
        prefs().putInt("SelectedStripeTYPE", 1);
        openStrip(false);
        tap(R.id.btn_continue_result);
        assertEquals(R.id.timerFragment, currentScreen());
        end();
        // A second launch after end(), this time marked as coming from home.
        openStrip(true);
        tap(R.id.btn_continue_result);
        assertEquals(R.id.timerFragment, currentScreen());
        // Coming from home, the timer is opened with CAN_GO_BACK set to true.
        assertEquals(true, currentArguments().getBoolean("CAN_GO_BACK"));
    }
}
