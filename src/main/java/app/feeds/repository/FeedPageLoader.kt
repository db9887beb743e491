package app.feeds.repository

import app.api.provider.NetworkBoundResource
import app.events.EventsListResponse
import feed.FeedItem
import app.feeds.model.FeedResult
import retrofit2.Response
import util.BooleanUtils

/**
 * Loads one feed page; the page number also drives the pagination result built from the response
 * meta.
 */
class FeedPageLoader(
    private val repository: FeedRepository,
    private val page: Int,
    private val filterId: Long?,
    private val query: String?,
    private val pageSize: Int
) :
    NetworkBoundResource<FeedResult, EventsListResponse>() {

    /**
     * Returning false here keeps the resource from taking the network path on its own.
     */
    override fun allowsNetwork(): Boolean = false

    override fun loadFeed(data: EventsListResponse?): FeedResult {
        // A null response or null event list gives an empty item list, so pagination still runs
        // with size zero.
        val list = data?.events?.map {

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
                date = BooleanUtils.parseDate(it.formattedStart),
                dateEnd = BooleanUtils.parseDate(it.formattedEnd),
                fullDate = "${BooleanUtils.formatDate(it.formattedStart)} - ${BooleanUtils.formatDate(it.formattedEnd)}"
            )
        }.orEmpty()
        val result = repository.mapper.paginate(data?.meta, list.size, page)
        return FeedResult(
            items = list,
            lastIndex = result.lastIndex,
            lastPage = result.lastPage
        )
    }

    override fun emptyResult(data: EventsListResponse?): FeedResult =
        FeedResult()

    override suspend fun createCall(): Response<EventsListResponse> {
        // Arguments go by position, so this order must match the parameter order of fetchFeed.
        return repository.api.fetchFeed(filterId, query, pageSize, page)
    }
}
