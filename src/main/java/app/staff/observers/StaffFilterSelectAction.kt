package app.staff.observers

import app.di.providers.OrganizationItem
import com.branelor.core_ui.models.IdName
import com.branelor.media.staff.ui.StaffFragment

/**
 * The filter chosen in the staff filter dialog becomes the selected one.
 */
class StaffFilterSelectAction(private val fragment: StaffFragment) : (IdName) -> Unit {
    override fun invoke(filter: IdName) {
        // Throws for any item that is not an OrganizationItem; filterItems lists only those.
        fragment.viewModel.selectedFilter.value = filter as OrganizationItem
    }
}
