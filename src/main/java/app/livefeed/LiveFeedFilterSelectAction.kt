package app.livefeed

import com.branelor.app.live_feed.ui.LiveFeedFragment

/**
 * The filter sheet's choice narrows the live feed to that filter.
 */
class LiveFeedFilterSelectAction(private val fragment: LiveFeedFragment) : (Long) -> Unit {
    /**
     * Takes a non-null id. The dismiss action below passes null to clear the filter.
     */
    override fun invoke(id: Long) = fragment.viewModel.selectCategory(id)
}

/**
 * Clearing the filter shows the whole live feed again.
 */
class LiveFeedFilterDismissAction(private val fragment: LiveFeedFragment) : () -> Unit {
    override fun invoke() = fragment.viewModel.selectCategory(null)
}
