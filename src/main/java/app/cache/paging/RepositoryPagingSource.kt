package app.cache.paging

import app.api.provider.Resource
import app.feed.CombinedFeedList
import kotlinx.coroutines.flow.Flow
import news.paging.NewsPagingSource
import news.paging.NewsRemoteSource
import pagination.BaseListDataSource

/**
 * Wraps a NewsPagingSource for each page request, keeping the same cursor pair for every page.
 */
class RepositoryPagingSource(
    private val repository: NewsRemoteSource,
    private val cursorId: Long?,
    private val cursorTime: Long
) : BaseListDataSource<CombinedFeedList>() {

    /**
     * Cursor time comes before cursor id here, the reverse of this constructor's order.
     */
    override fun fetchPage(page: Int, pageSize: Int): Flow<Resource<CombinedFeedList>> =
        NewsPagingSource(repository, cursorTime, cursorId, page, pageSize).flow

    /**
     * Page items, total count and page count are read directly from the CombinedFeedList response.
     */
    override fun extractItems(data: CombinedFeedList): List<Any> = data.elements
    override fun extractTotalCount(data: CombinedFeedList): Int = data.totalCount
    override fun extractPageCount(data: CombinedFeedList): Int = data.totalPages
}
