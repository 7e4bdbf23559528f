/*
 * Builds the language list from two parallel string arrays in the app's resources and marks one
 * tag as chosen. The constructor marks the saved preference, select() rebuilds the list around the
 * tapped tag, and getSelected() reads the mark back from the current list.
 */
package com.zalvavo.bellahealth.presentation.languagesettings;

import android.app.Application;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bellalovesme.health.qvue.android.R;

import java.util.ArrayList;
import java.util.List;

import prefs.AppPreferences;

/** The languages the app ships, the saved one (or the one tapped since) marked chosen. */
public final class LanguageSettingsViewModel extends AndroidViewModel {
    /** The preference the locale wrapper reads the app language from. */
    public static final String KEY_APP_LANGUAGE = "APP_LANGUAGE";

    public final MutableLiveData<List<Language>> languages = new MutableLiveData<>();

    public LanguageSettingsViewModel(@NonNull Application application) {
        super(application);
        // With no saved tag nothing is marked, since no tag equals null.
        languages.setValue(build(AppPreferences.INSTANCE.getString(KEY_APP_LANGUAGE)));
    }

    /** Marks the tapped language as the chosen one. */
    public void select(Language language) {
        // Only the list changes; KEY_APP_LANGUAGE is not written here.
        languages.setValue(build(language.getTag()));
    }

    @Nullable
    public Language getSelected() {
        // The constructor always sets a list, so there is one to walk; null comes back when no tag
        // matched.
        for (Language language : languages.getValue()) {
            if (language.getSelected()) {
                return language;
            }
        }
        return null;
    }

    private List<Language> build(@Nullable String chosenTag) {
        Resources resources = getApplication().getResources();
        String[] tags = resources.getStringArray(R.array.app_language_tags);
        String[] names = resources.getStringArray(R.array.app_language_names);
        List<Language> list = new ArrayList<>();
        for (int i = 0; i < tags.length; i++) {
            // Tags and names pair by index: with tags ["en", "fr"] and chosenTag "fr", only the
            // second entry is marked.
            list.add(new Language(tags[i], names[i], tags[i].equals(chosenTag)));
        }
        return list;
    }
}
