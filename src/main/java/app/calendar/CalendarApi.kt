package app.calendar

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit leaves [section_id] as literal text because it is not a {} path parameter, so it must
 * be replaced before the request goes out.
 */
interface CalendarApi {

    /** The dates that have events, keyed "yyyy-MM-dd"; calendarsId looks like "[3,7]", null for all. */
    @GET("v2/s/[section_id]/calendars.json")
    suspend fun getCalendars(
        @Query("calendars_id") calendarsId: String?,
        @Query("take") take: Int
    ): Response<CalendarResponse>
}

data class CalendarResponse(
    @SerializedName("data") val calendarData: CalendarData? = null
)

data class CalendarData(
    @SerializedName("calendars") val calendars: Map<String, Any?>? = null
)
