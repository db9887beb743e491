package news

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import app.api.provider.Resource
import app.base3.showStatusSnackbar
import app.organization.model.DistrictSummary
import com.branelor.duquoinil.R
import com.branelor.media.news.ui.NewsFragment
import com.branelor.media.news.ui.model.NewsUI

/**
 * Observer of the news screen; [kind] tells what it observes: 0 the shown section, 1 the paged
 * news, 2 the list's loading state, 3 the selected category.
 */
class NewsObserver(private val fragment: NewsFragment, private val kind: Int) : Observer<Any?> {

    /**
     * A value of another type than its kind expects throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            // The section's filters are the categories the filter dialog offers.
            0 -> fragment.newsViewModel.newsList.value = (value as DistrictSummary).filters
            // A null list clears the adapter.
            1 -> fragment.newsAdapter.submitList(value as PagedList<NewsUI>?)
            // Only an error shows a snackbar; loading and success show nothing. A blank message
            // falls back to list_load_error.
            2 -> (value as? Resource.ApiResultError<*>)?.let {
                fragment.binding.root.showStatusSnackbar(
                    it.message.orEmpty().ifBlank { fragment.getString(R.string.list_load_error) }, true
                )
            }
            // Another category's news start from the top.
            else -> fragment.binding.newsList.scrollToPosition(0)
        }
    }
}
