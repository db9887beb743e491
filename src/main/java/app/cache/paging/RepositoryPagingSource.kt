/*
 * Adapts a news remote source to the generic list paging base. Each page request builds a new
 * NewsPagingSource for the stored cursor and exposes its flow, and the three mappers read
 * elements, total count and page count from each CombinedFeedList.
 */
package app.cache.paging

import app.api.provider.Resource
import app.feed.BaseEntity
import app.feed.CombinedFeedList
import kotlinx.coroutines.flow.Flow
import news.paging.NewsPagingSource
import news.paging.NewsRemoteSource
import pagination.BaseListDataSource

class RepositoryPagingSource(
    private val repository: NewsRemoteSource,
    private val cursorId: Long?,
    private val cursorTime: Long
) : BaseListDataSource<BaseEntity, CombinedFeedList>() {

    /**
     * A fresh NewsPagingSource is made for every page, so all pages loaded by this instance share
     * the same cursor id and cursor time.
     */
    override fun fetchPage(page: Int, pageSize: Int): Flow<Resource<CombinedFeedList>> =
        NewsPagingSource(repository, cursorTime, cursorId, page, pageSize).flow

    override fun toListItems(data: CombinedFeedList): List<BaseEntity> = data.elements
    override fun getTotalCount(data: CombinedFeedList): Int = data.totalCount
    override fun getLastPage(data: CombinedFeedList): Int = data.totalPages
}
