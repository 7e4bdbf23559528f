/*
 * Which job runs depends on the constructor used: exactly one of the two fragment fields is set,
 * and onChanged checks the account one.
 */
package observers;

import androidx.lifecycle.Observer;

import com.zalvavo.bellahealth.presentation.aboutme.MyAccountFragment;
import com.zalvavo.bellahealth.presentation.languagesettings.Language;
import com.zalvavo.bellahealth.presentation.languagesettings.LanguageSettingsFragment;

import java.util.List;

/**
 * Two observers under one name: on the account screen, the delete-account screen's result ("logout" logs the
 * user out); on the language screen, the language list for its adapter.
 */
public final class LanguageSettingsObserver implements Observer<Object> {
    private final MyAccountFragment account;
    private final LanguageSettingsFragment languages;

    public LanguageSettingsObserver(MyAccountFragment account) {
        this.account = account;
        this.languages = null;
    }

    public LanguageSettingsObserver(LanguageSettingsFragment languages) {
        this.account = null;
        this.languages = languages;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        if (account != null) {
            // Only the exact string "logout" acts; any other value, null included, is ignored.
            if ("logout".equals(value)) {
                account.logout();
            }
        } else {
            // The unchecked cast trusts the observed value to be a list of Language.
            languages.getLanguageAdapter().submitList((List<Language>) value);
        }
    }
}
