package app.news.paging

import app.feeds.model.FeedResult
import app.feeds.model.FeedWithGroup
import app.feeds.repository.FeedPageLoader
import app.feeds.repository.FeedRepository
import kotlinx.coroutines.flow.Flow
import pagination.BaseListDataSource

internal class NewsPagingSource(
    private val repository: FeedRepository,
    private val searchQuery: String?,
    private val sectionId: Long?
) : BaseListDataSource<FeedResult>() {

    /**
     * Each call builds a fresh loader for the requested page, so no loader state carries over
     * between pages.
     */
    override fun fetchPage(pageSize: Int, page: Int): Flow<Result<FeedResult>> {
        // Delegate loading of the page to the loader
        val pageLoader = FeedPageLoader(
            repository = repository,
            pageKey = page,
            sectionId = sectionId,
            searchQuery = searchQuery,
            pageSize = pageSize
        )
        return pageLoader.resultFlow
    }

    // These methods read the paging data out of a loaded FeedResult

    override fun toListItems(data: FeedResult): List<FeedWithGroup> {
        return data.items
    }

    /**
     * Totals and the last page come from each loaded result rather than being tracked by this
     * source.
     */
    override fun getTotalCount(data: FeedResult): Int {
        return data.totalCount
    }

    override fun getLastPage(data: FeedResult): Int {
        return data.lastPage
    }
}
