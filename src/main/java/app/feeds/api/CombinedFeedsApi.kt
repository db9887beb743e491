/*
 * Declares the Retrofit endpoint for one page of a section's combined feed.
 */
package app.feeds.api

import combinedfeed.FeedPageResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CombinedFeedsApi {
    /**
     * Retrofit leaves a null filter, page or page size out of the query string.
     */
    @GET("v2/s/{section_id}/combined_feeds.json")
    suspend fun fetchFeed(
        @Path("section_id") sectionId: Long,
        @Query("filter_id") filterId: Long?,
        @Query("page_no") page: Int?,
        @Query("page_size") pageSize: Int?
    ): Response<FeedPageResponse>
}
