/*
 * Clears the dining menu selection, so the list shows every menu again.
 */
package app.dining.list

import com.branelor.media.dining.ui.DiningFragment

class DiningClearSelectionAction(private val fragment: DiningFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.selectMenuById(null)
    }
}
