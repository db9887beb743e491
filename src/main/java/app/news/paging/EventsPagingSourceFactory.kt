/*
 * Creates EventsPagingSource instances from the repository and the current sectionId and
 * searchQuery.
 */
package app.news.paging

import feed.FeedItem
import app.feeds.repository.FeedRepository
import pagination.BaseDataSourceFactory
import pagination.BaseListDataSource

class EventsPagingSourceFactory(
    private val repository: FeedRepository
) : BaseDataSourceFactory<FeedItem>(0) {

    /**
     * Read only when createPrimarySource runs, so a change affects only sources created
     * afterwards.
     */
    var sectionId: Long? = null
    var searchQuery: String? = null

    override fun createPrimarySource(): BaseListDataSource<FeedItem, *> {
        return EventsPagingSource(
            repository = repository,
            searchQuery = searchQuery,
            sectionId = sectionId
        )
    }
}
