package app.home

import app.api.provider.NetworkBoundResource
import app.base3.formatDate
import app.menu.Menu
import extensions.toCalendar
import feed.FeedItem
import feed.FeedResponse
import feed.Meta
import home.HomeFeedResponse
import retrofit2.Response

/**
 * Loads the home feed once per collection; nothing is kept on disk.
 */
class HomeFeedFlow(private val repository: HomeFeedRepository) :
    NetworkBoundResource<HomeFeedResponse, FeedResponse, Any>() {

    override fun allowsNetwork(): Boolean = false

    /**
     * Events are read as on the events list and menus as on the dining list; missing lists are
     * empty and missing text empty.
     */
    override fun mapCloud(cloud: HomeFeedResponse?): FeedResponse = FeedResponse(
        cloud?.events.orEmpty().map {
            FeedItem(
                foreignId = it.id ?: 0L,
                title = it.title.orEmpty(),
                description = it.venue.orEmpty(),
                htmlDescription = it.description.orEmpty(),
                isAllDay = it.isAllDay,
                startDate = it.formattedStart.orEmpty(),
                endDate = it.formattedEnd.orEmpty(),
                startLatitude = it.latitude.orEmpty(),
                startLongitude = it.longitude.orEmpty(),
                date = it.formattedStart?.toCalendar()?.time,
                dateEnd = it.formattedEnd?.toCalendar()?.time,
                fullDate = "${it.formattedStart.orEmpty().formatDate()} - ${it.formattedEnd.orEmpty().formatDate()}"
            )
        },
        cloud?.combinedFeeds.orEmpty(),
        cloud?.menus.orEmpty().map {
            Menu(
                it.id ?: 0, it.name.orEmpty(), it.breakfast.orEmpty(), it.lunch.orEmpty(),
                it.dinner.orEmpty(), it.date.orEmpty(), it.month.orEmpty(), it.dayOfWeek.orEmpty(),
                it.dayOfMonth.orEmpty()
            )
        },
        Meta(cloud?.meta?.schoolName.orEmpty(), cloud?.meta?.logoUrl.orEmpty())
    )

    override fun mapDisk(disk: Any?): FeedResponse = FeedResponse()

    override suspend fun createCall(): Response<HomeFeedResponse> = repository.api.getHomeFeed()
}
