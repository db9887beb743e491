/*
 * Builds the primary paging source from the mutable afterId and beforeId, which are read each time
 * createPrimarySource runs, so a change affects only sources created afterwards.
 */
package app.cache.paging

import app.feed.BaseEntity
import app.feed.CombinedFeedList
import news.paging.NewsRemoteSource
import pagination.BaseDataSourceFactory
import pagination.BaseListDataSource

class RepositoryPagingSourceFactory(
    private val repository: NewsRemoteSource
) : BaseDataSourceFactory<BaseEntity>(0) {

    var afterId: Long? = null
    var beforeId: Long? = null

    override fun createPrimarySource(): BaseListDataSource<BaseEntity, *> {
        // afterId becomes the cursor id, and beforeId becomes the cursor time, falling back to 0
        // when null.
        return RepositoryPagingSource(repository, afterId, beforeId ?: 0L)
    }
}
