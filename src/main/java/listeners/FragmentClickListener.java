/*
 * Handles the language screen's three buttons through one class, with the button chosen by the
 * action number given at construction.
 */
package listeners;

import android.view.View;

import com.zalvavo.bellahealth.presentation.languagesettings.Language;
import com.zalvavo.bellahealth.presentation.languagesettings.LanguageSettingsFragment;
import com.zalvavo.bellahealth.presentation.languagesettings.LanguageSettingsViewModel;

import prefs.AppPreferences;

/** The language screen's buttons: 0 Continue (save the chosen language and apply it), 1 chat, 2 back. */
public final class FragmentClickListener implements View.OnClickListener {
    private final LanguageSettingsFragment fragment;
    private final int action;

    public FragmentClickListener(LanguageSettingsFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                Language chosen = fragment.viewModel.getValue().getSelected();
                // With nothing selected, a Continue tap does nothing: no save and no recreate.
                if (chosen != null) {
                    AppPreferences.INSTANCE.putString(LanguageSettingsViewModel.KEY_APP_LANGUAGE, chosen.getTag());
                    // The save comes first, so the rebuilt activity starts with the new value
                    // already stored.
                    fragment.requireActivity().recreate();
                }
                break;
            case 1:
                fragment.openChat();
                break;
            // Any action other than 0 or 1, such as 2 or 5, presses back.
            default:
                fragment.requireActivity().onBackPressed();
                break;
        }
    }
}
