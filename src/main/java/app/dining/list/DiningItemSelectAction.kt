/*
 * Forwards a tapped menu id to the fragment's view model, which filters the paged list by it.
 */
package app.dining.list

import com.branelor.media.dining.ui.DiningFragment

class DiningItemSelectAction(private val fragment: DiningFragment) : (Long) -> Unit {
    override fun invoke(menuId: Long) {
        fragment.viewModel.selectMenuById(menuId)
    }
}
