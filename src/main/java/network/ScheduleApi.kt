/*
 * Retrofit endpoint for one page of the live schedule feed; a null period id leaves filter_id out
 * of the query.
 */
package network

import app.schedule.dto.ScheduleResponseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ScheduleApi {

    @GET("v2/s/[section_id]/live_feeds.json")
    suspend fun getSchedule(
        @Query("filter_id") periodId: Long?,
        @Query("page_size") pageSize: Int,
        @Query("page_no") pageNo: Int
    ): Response<ScheduleResponseDto>
}
