/*
 * Retrofit call for one page of scores and schedules by filter id and date; a null page number or
 * size leaves that query parameter out.
 */
package scores

import responses.ScoresSchedulesResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ScoresApi {

    @GET("v2/s/[section_id]/scores_schedules.json")
    suspend fun getScoresSchedules(
        @Query("filter_id") filterIds: String,
        @Query("date") date: String,
        @Query("page_no") page: Int?,
        @Query("page_size") pageSize: Int?
    ): Response<ScoresSchedulesResponse>

}
