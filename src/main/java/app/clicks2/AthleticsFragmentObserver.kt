/*
 * Forwards each list of organizations it receives to the fragment's view model as the new filter.
 */
package app.clicks2

import app.di.providers.OrganizationItem
import com.branelor.media.athletics.ui.AthleticsFragment

class AthleticsFragmentObserver(private val fragment: AthleticsFragment) :
    Function1<List<OrganizationItem>, Unit> {

    override operator fun invoke(param: List<OrganizationItem>) {
        fragment.viewModel.applyFilter(param)
    }
}
