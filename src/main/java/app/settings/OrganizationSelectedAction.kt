/*
 * Makes the chosen organization current by passing its id to the organization repository's select
 * method.
 */
package app.settings

import app.di.providers.OrganizationItem
import com.branelor.media.settings.ui.SettingsFragment

class OrganizationSelectedAction(val fragment: SettingsFragment) : (OrganizationItem) -> Unit {
    override fun invoke(item: OrganizationItem) {
        fragment.viewModel.organizationRepository.select(item.id)
    }
}
