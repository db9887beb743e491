/*
 * Hands the organizations checked in the multi-selection dialog to setMySchools, which suspends
 * and so runs inside the view model's coroutine scope.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.di.providers.OrganizationItem
import com.branelor.media.settings.ui.SettingsFragment
import kotlinx.coroutines.launch

class MySchoolsSelectedAction(val fragment: SettingsFragment) : (List<OrganizationItem>) -> Unit {
    override fun invoke(list: List<OrganizationItem>) {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch {
            viewModel.setMySchools(list)
        }
    }
}
