/*
 * Adapts FeedRepository to BaseListDataSource for feed items. Each page request builds a fresh
 * FeedPageLoader carrying the page, page size, section id and search query, and returns its result
 * flow. The other overrides read the items, total count and last page out of each FeedResult.
 */
package app.news.paging

import app.feeds.model.FeedResult
import app.feeds.repository.FeedPageLoader
import app.feeds.repository.FeedRepository
import app.api.provider.Resource
import feed.FeedItem
import kotlinx.coroutines.flow.Flow
import pagination.BaseListDataSource

internal class EventsPagingSource(
    private val repository: FeedRepository,
    private val searchQuery: String?,
    private val sectionId: Long?
) : BaseListDataSource<FeedItem, FeedResult>() {

    /**
     * sectionId goes in as filterId; a null section or query is passed through unchanged.
     */
    override fun fetchPage(page: Int, pageSize: Int): Flow<Resource<FeedResult>> {
        // Delegate loading of the page to the loader
        val pageLoader = FeedPageLoader(
            repository = repository,
            page = page,
            filterId = sectionId,
            query = searchQuery,
            pageSize = pageSize
        )
        return pageLoader.resultFlow
    }

    // These methods read the paging data out of a loaded FeedResult

    override fun toListItems(data: FeedResult): List<FeedItem> {
        return data.items
    }

    override fun getTotalCount(data: FeedResult): Int {
        return data.totalCount
    }

    override fun getLastPage(data: FeedResult): Int {
        return data.lastPage
    }
}
