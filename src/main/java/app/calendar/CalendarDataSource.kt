/*
 * Fetches calendars for the chosen dining menus and maps both the network response and the stored
 * value to CalendarDates. createCall sends the menu ids and pageSize, and mapCloud keeps only the
 * keys of the calendar map, in that map's iteration order.
 */
package app.calendar

import app.api.provider.NetworkBoundResource
import app.dining.DiningMenu
import app.calendar2.CalendarDates
import retrofit2.Response

class CalendarDataSource(
    private val calendarApi: CalendarApiHolder,
    private val requestedIds: List<DiningMenu>,
    private val pageSize: Int
) : NetworkBoundResource<CalendarResponse, CalendarDates, CalendarDates>() {

    override fun mapCloud(data: CalendarResponse?): CalendarDates {
        // A null anywhere along the chain yields an empty date list instead of throwing.
        return CalendarDates(data?.calendarData?.calendars?.keys?.toList() ?: listOf())
    }

    override fun mapDisk(data: CalendarDates?): CalendarDates {
        // A null stored value also maps to an empty list.
        return CalendarDates(data?.dates ?: listOf())
    }

    override suspend fun createCall(): Response<CalendarResponse> {
        // Example: menus with ids 3 and 7 give "[3,7]", while an empty list sends null for
        // calendarsId.
        val calendarsId = if (requestedIds.isNotEmpty()) {
            requestedIds.map { it.id }.joinToString(separator = ",", prefix = "[", postfix = "]")
        } else {
            null
        }
        return calendarApi.calendarAPI.getCalendars(
            calendarsId = calendarsId,
            take = pageSize
        )
    }

    override fun allowsNetwork() = false
}
