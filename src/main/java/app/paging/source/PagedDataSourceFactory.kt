/*
 * Creates PagedDataSource instances for the schedule feed and passes 0 to BaseDataSourceFactory.
 */
package app.paging.source

import app.livefeed.LiveFeed
import app.livefeed.LiveFeedList
import app.schedule.ScheduleRemoteSource
import pagination.BaseDataSourceFactory

class PagedDataSourceFactory(private val repository: ScheduleRemoteSource) :
    BaseDataSourceFactory<LiveFeed>(0) {
    /**
     * This is read when each source is created, so a change applies only to sources created
     * afterwards.
     */
    var filterId: Long? = null
    override fun createPrimarySource() = PagedDataSource(repository, filterId)
}
