/*
 * Reads the saved language tag and, if there is one, returns a new context built from a copy of
 * base's configuration with that locale.
 */
package locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/** Applies the app language saved in the preferences to a context. */
public final class LocaleWrapper {
    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_APP_LANGUAGE = "APP_LANGUAGE";

    private LocaleWrapper() {
    }

    /**
     * Returns a context whose configuration uses the saved language, or base itself when no
     * language is saved.
     */
    public static Context wrap(Context base) {
        SharedPreferences prefs = base.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String tag = prefs.getString(KEY_APP_LANGUAGE, null);
        if (tag == null || tag.isEmpty()) {
            return base;
        }
        // Copies the configuration so that base's own configuration is left as it was.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        // Example: the tag "fr-CA" gives French as used in Canada.
        config.setLocale(Locale.forLanguageTag(tag));
        return base.createConfigurationContext(config);
    }
}
