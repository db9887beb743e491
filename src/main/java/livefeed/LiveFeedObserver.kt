/*
 * Pushes one of the live feed screen's streams into the fragment's views. The kind fixed at
 * construction picks the branch and the cast, so each instance must observe only the stream of its
 * kind.
 */
package livefeed

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import app.api.provider.Resource
import app.dining.DiningMenu
import app.livefeed.LiveFeed
import com.branelor.app.live_feed.ui.LiveFeedFragment
import com.branelor.duquoinil.R

/**
 * Observers of the live feed screen: 0 the first page's loading, 1 the next pages' loading,
 * 2 the chosen filter, 3 the posts.
 */
class LiveFeedObserver(private val fragment: LiveFeedFragment, private val kind: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        val binding = fragment.binding
        when (kind) {
            0, 1 -> {
                // Both loads share this branch. Only a first-page load (kind 0) shows the spinner,
                // while an error in either load shows the message.
                val state = value as Resource<Any>?
                binding.progress.isVisible = state is Resource.ApiResultLoading && kind == 0
                binding.message.isVisible = state is Resource.ApiResultError
                if (state is Resource.ApiResultError) {
                    // A null or blank server message falls back to the generic feed error text.
                    binding.message.text = state.message?.takeIf { it.isNotBlank() } ?: fragment.getString(R.string.feed_error)
                }
            }
            2 -> binding.toolbar.subtitle = (value as DiningMenu?)?.name
            else -> fragment.adapter.submitList(value as PagedList<LiveFeed>?)
        }
    }
}
