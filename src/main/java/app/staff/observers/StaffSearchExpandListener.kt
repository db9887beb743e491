package app.staff.observers

import android.view.MenuItem
import com.branelor.media.staff.ui.StaffFragment

/**
 * Closing the staff search drops its text, so the list shows every member again.
 */
class StaffSearchExpandListener(private val fragment: StaffFragment) : MenuItem.OnActionExpandListener {

    override fun onMenuItemActionExpand(item: MenuItem): Boolean = true

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        // A pending typed search must not run after the search closes.
        fragment.queryHelper?.cancel()
        // Reloads only if something had been searched.
        if (fragment.searchQuery.isNotEmpty()) {
            fragment.searchQuery = ""
            fragment.viewModel.search(null)
        }
        return true
    }
}
