/*
 * Resets the settings view model's language to a newly constructed LanguageItem when invoked.
 */
package app.settings

import app.di.providers.LanguageItem
import com.branelor.media.settings.ui.SettingsFragment

class LanguageClearAction(val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.setLanguage(LanguageItem())
    }
}
