package app.home.combined

import com.branelor.app.home.combined.ui.CombinedFeedFragment
import com.branelor.core_ui.models.IdName

/**
 * The chosen filter narrows the combined feed.
 */
class CombinedFeedFilterSelectAction(private val fragment: CombinedFeedFragment) : (IdName) -> Unit {
    /**
     * The whole IdName is passed on, not just its id.
     */
    override fun invoke(filter: IdName) = fragment.viewModel.selectFilter(filter)
}

/**
 * A sheet left with no filter chosen shows the whole combined feed again.
 */
class CombinedFeedFilterDismissAction(private val fragment: CombinedFeedFragment) : () -> Unit {
    /**
     * null clears the filter.
     */
    override fun invoke() = fragment.viewModel.selectFilter(null)
}
