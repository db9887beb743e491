package app.staff.observers

import com.branelor.media.staff.ui.StaffFragment

/**
 * The staff filter dialog closed with no filter chosen: the list shows every member again.
 */
class StaffFilterDismissAction(private val fragment: StaffFragment) : () -> Unit {
    override fun invoke() {
        // Null means no filter: every member is listed.
        fragment.viewModel.selectedFilter.value = null
    }
}
