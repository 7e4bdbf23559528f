/*
 * Passes a tapped row's language to the screen's view model, which records it as selected;
 * FragmentClickListener's Continue later reads it back with getSelected.
 */
package listeners;

import adapters.LanguageAdapter;

import com.zalvavo.bellahealth.presentation.languagesettings.Language;
import com.zalvavo.bellahealth.presentation.languagesettings.LanguageSettingsFragment;

/** A tapped language row becomes the chosen language. */
public final class LanguageItemClickListener implements LanguageAdapter.ItemClickListener {
    private final LanguageSettingsFragment fragment;

    public LanguageItemClickListener(LanguageSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Language language) {
        fragment.viewModel.getValue().select(language);
    }
}
