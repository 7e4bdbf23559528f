/*
 * Stores the application context for global access at start-up and gives WorkManager its
 * configuration.
 */
package app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

public class BaseApplication extends Application implements Configuration.Provider {
    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, before any of the app's activities or services is created, so they can
        // read it.
        ContextProvider.setContext(this);
    }

    /** WorkManager starts on first use with the default set-up (the app's reminders). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
