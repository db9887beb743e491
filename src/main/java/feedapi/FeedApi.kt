package feedapi

import app.events.EventsListResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit service of the section's events; each call chooses its own page size and page number.
 */
interface FeedApi {

    /** One page of the section's events; a null query or filterId is left out. */
    @GET("v2/s/[section_id]/events.json")
    suspend fun fetchFeed(
        @Query("filter_id") filterId: Long?,
        @Query("q") query: String?,
        @Query("page_size") pageSize: Int,
        @Query("page_no") page: Int
    ): Response<EventsListResponse>
}
