package app.home

import app.api.provider.NetworkBoundResource
import app.feeds.repository.eventFeedItem
import app.menu.Menu
import feed.FeedResponse
import feed.Meta
import home.HomeFeedResponse
import retrofit2.Response

/**
 * Loads the home feed once per collection; nothing is kept on disk.
 */
class HomeFeedFlow(private val repository: HomeFeedRepository) :
    NetworkBoundResource<HomeFeedResponse, FeedResponse, Any>() {

    /**
     * Returns false; the effect depends on the NetworkBoundResource base.
     */
    override fun allowsNetwork(): Boolean = false

    /**
     * Events are read as on the events list and menus as on the dining list; missing lists are
     * empty and missing text empty.
     */
    override fun mapCloud(cloud: HomeFeedResponse?): FeedResponse = FeedResponse(
        cloud?.events.orEmpty().map(eventFeedItem),
        cloud?.combinedFeeds.orEmpty(),
        cloud?.menus.orEmpty().map {
            // The response's month, day of week and day of month are kept as sent. The name is not
            // parsed as a date.
            Menu(
                it.id ?: 0, it.name.orEmpty(), it.breakfast.orEmpty(), it.lunch.orEmpty(),
                it.dinner.orEmpty(), it.date.orEmpty(), it.month.orEmpty(), it.dayOfWeek.orEmpty(),
                it.dayOfMonth.orEmpty()
            )
        },
        Meta(cloud?.meta?.schoolName.orEmpty(), cloud?.meta?.logoUrl.orEmpty())
    )

    /**
     * Disk data is never read.
     */
    override fun mapDisk(disk: Any?): FeedResponse = FeedResponse()

    override suspend fun createCall(): Response<HomeFeedResponse> = repository.api.getHomeFeed()
}
