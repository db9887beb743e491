/*
 * Applies the push-group dialog result in two separate view model coroutines: updatePushGroups
 * enables newly checked groups and updateSelectedGroups disables groups that were unchecked.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.di.providers.PushGroupItem
import com.branelor.media.settings.ui.SettingsFragment
import kotlinx.coroutines.launch

class PushGroupsSelectedAction(val fragment: SettingsFragment) : (List<PushGroupItem>) -> Unit {
    override fun invoke(list: List<PushGroupItem>) {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch {
            viewModel.updatePushGroups(list)
        }
        viewModel.viewModelScope.launch {
            viewModel.updateSelectedGroups(list)
        }
    }
}
