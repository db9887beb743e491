/*
 * One Observer type serves several of the combined feed screen's LiveData; kind decides how each
 * value is cast and where it goes: progress and message views, the adapter, or the toolbar
 * subtitle.
 */
package combined

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import app.api.provider.Resource
import app.feed.BaseEntity
import com.branelor.app.home.combined.ui.CombinedFeedFragment
import com.branelor.core_ui.models.IdName
import com.branelor.duquoinil.R

/**
 * Observers of the combined feed screen: 0 the first page's loading, 1 the entries, 2 the next
 * pages' loading, 3 the chosen filter.
 */
class CombinedFeedObserver(private val fragment: CombinedFeedFragment, private val kind: Int) : Observer<Any?> {
    /**
     * The casts target generic types that cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        val binding = fragment.binding
        // Any kind other than 0, 1 or 2 is read as the chosen filter.
        when (kind) {
            0, 2 -> {
                // Only kind 0 shows the progress, so loading later pages shows none; an error from
                // either kind shows the message.
                val state = value as Resource<Any>?
                binding.progress.isVisible = state is Resource.ApiResultLoading && kind == 0
                binding.message.isVisible = state is Resource.ApiResultError
                if (state is Resource.ApiResultError) {
                    // A null or blank message, such as " ", falls back to feed_error.
                    binding.message.text = state.message?.takeIf { it.isNotBlank() } ?: fragment.getString(R.string.feed_error)
                }
            }
            1 -> fragment.adapter.submitList(value as PagedList<BaseEntity>?)
            else -> binding.toolbar.subtitle = (value as IdName?)?.name
        }
    }
}
