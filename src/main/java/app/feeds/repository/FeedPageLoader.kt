/*
 * Loads one page of events from the feed API through the NetworkBoundResource base. createCall
 * sends the request and mapCloud turns the response into a FeedResult, with eventFeedItem mapping
 * each event. The repository's mapper supplies the paging figures, and mapDisk ignores stored
 * data.
 */
package app.feeds.repository

import app.api.provider.NetworkBoundResource
import app.events.EventResponse
import app.events.EventsListResponse
import feed.FeedItem
import app.feeds.model.FeedResult
import app.base3.formatDate
import extensions.toCalendar
import retrofit2.Response

class FeedPageLoader(
    private val repository: FeedRepository,
    private val page: Int,
    private val filterId: Long?,
    private val query: String?,
    private val pageSize: Int
) :
    NetworkBoundResource<EventsListResponse, FeedResult, FeedResult>() {

    override fun allowsNetwork(): Boolean = false

    override fun mapCloud(data: EventsListResponse?): FeedResult {
        // A null body, or one without events, gives an empty list, so the mapper is passed a size
        // of 0.
        val list = data?.events?.map(eventFeedItem).orEmpty()
        // The mapper takes the next link, the item count on this page, the requested page and the
        // page size. Its totalCount is copied across and its totalPages becomes lastPage.
        val result = repository.mapper.fetchPage(data?.meta?.links?.next, list.size, page, pageSize)
        return FeedResult(
            items = list,
            totalCount = result.totalCount,
            lastPage = result.totalPages
        )
    }

    /**
     * The stored data is never read; a default FeedResult is returned every time.
     */
    override fun mapDisk(data: FeedResult?): FeedResult =
        FeedResult()

    override suspend fun createCall(): Response<EventsListResponse> {
        // The arguments go in the order filterId, query, pageSize, page, which must match the
        // FeedApi parameter order.
        return repository.api.fetchFeed(filterId, query, pageSize, page)
    }
}

/**
 * An event of the events API as a feed item, as the events list and the home feed show it; missing
 * text is empty.
 */
val eventFeedItem: (EventResponse) -> FeedItem = {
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
}
