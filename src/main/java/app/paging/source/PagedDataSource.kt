/*
 * Adapts schedule feed loading to BaseListDataSource. Each page request builds a new
 * ScheduleFeedLoader for that page, page size and filter, and returns its flow. The other
 * overrides read the items, the total count and the last page from the loaded LiveFeedList.
 */
package app.paging.source

import app.livefeed.LiveFeed
import app.livefeed.LiveFeedList
import app.api.provider.Resource
import app.schedule.ScheduleFeedLoader
import app.schedule.ScheduleRemoteSource
import kotlinx.coroutines.flow.Flow
import pagination.BaseListDataSource

class PagedDataSource(private val repository: ScheduleRemoteSource, private val filterId: Long?) :
    BaseListDataSource<LiveFeed, LiveFeedList>() {
    override fun fetchPage(page: Int, perPage: Int): Flow<Resource<LiveFeedList>> {
        return ScheduleFeedLoader(repository, page, filterId, perPage).flow
    }

    override fun toListItems(data: LiveFeedList) = data.liveFeed
    override fun getTotalCount(data: LiveFeedList) = data.totalCount
    /**
     * totalPages is used as the index of the last page.
     */
    override fun getLastPage(data: LiveFeedList) = data.totalPages
}
