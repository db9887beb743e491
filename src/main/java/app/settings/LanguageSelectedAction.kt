/*
 * Passes the language item chosen in a selection dialog straight to the settings view model.
 */
package app.settings

import app.di.providers.LanguageItem
import com.branelor.media.settings.ui.SettingsFragment

class LanguageSelectedAction(val fragment: SettingsFragment) : (LanguageItem) -> Unit {
    override fun invoke(item: LanguageItem) {
        fragment.viewModel.setLanguage(item)
    }
}
