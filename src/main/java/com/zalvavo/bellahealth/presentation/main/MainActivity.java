/*
 * The single activity: it wraps its base context with the locale wrapper, shows the layout holding
 * the navigation graph, and lends its view model factory to fragments that ask the activity for
 * one. It also deletes a device calendar event by its id.
 */
package com.zalvavo.bellahealth.presentation.main;

import android.content.ContentUris;
import android.content.Context;
import android.os.Bundle;
import android.provider.CalendarContract;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.bellalovesme.health.qvue.android.R;

import activity.MeetingHostActivity;
import locale.LocaleWrapper;
import tl.ViewModelFactory;

/** The launcher: hosts the navigation graph, whose start is the splash screen. */
public class MainActivity extends MeetingHostActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping before super means every resource this activity loads comes through the wrapped
        // context.
        super.attachBaseContext(LocaleWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /** Deletes the device calendar event of a cancelled booking. */
    public void removeCalenderEvent(Long id) {
        // The id is appended to the Events URI, so exactly one event row is addressed; the
        // calendar provider requires the calendar write permission.
        getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), null, null);
    }

    /** View models with service arguments come from the app's factory; the others as usual. */
    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The standard Android factory is passed in so the app's factory has it to fall back on.
        return new ViewModelFactory(ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
    }
}
