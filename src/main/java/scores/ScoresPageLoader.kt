/*
 * Loads one page of scores and schedules through NetworkBoundResource. createCall sends the stored
 * filter, date, page number and size to ScoresApi. mapCloud turns the response into a ScheduleList
 * with paging totals. mapDisk returns an empty ScheduleList and maps no stored data.
 */
package scores

import app.api.provider.NetworkBoundResource
import app.athletics.ScheduleList
import responses.ScoresSchedulesResponse
import retrofit2.Response

class ScoresPageLoader(
    val repository: ScoresRepository,
    val pageSize: Int,
    val filterId: String,
    val date: String,
    val pageNumber: Int,
) : NetworkBoundResource<ScoresSchedulesResponse, ScheduleList, Any>() {

    /**
     * Network only: every collection fetches the page, with no local flow.
     */
    override fun allowsNetwork() = false

    override fun mapDisk(disk: Any?): ScheduleList {
        return ScheduleList()
    }

    override fun mapCloud(cloud: ScoresSchedulesResponse?): ScheduleList {
        val schedules = repository.mapper.mapScoresSchedulesResponse(cloud)
        // The paging totals come from the next link together with this page's item count, number
        // and size.
        val paging = repository.mapper.fetchPage(cloud?.paging?.links?.next, schedules.size, pageNumber, pageSize)
        return ScheduleList(schedules, paging.totalPages, paging.totalCount)
    }

    override suspend fun createCall(): Response<ScoresSchedulesResponse> {
        return repository.api.getScoresSchedules(filterId, date, pageNumber, pageSize)
    }

}
