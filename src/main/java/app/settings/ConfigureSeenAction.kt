/*
 * Marks the configure screen as seen by writing true under the "configure_settings_seen"
 * preference key.
 */
package app.settings

import com.branelor.media.settings.ui.SettingsFragment

class ConfigureSeenAction(val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.sharedPreferencesManager.preferences.edit()
            .putBoolean("configure_settings_seen", true).apply()
    }
}
