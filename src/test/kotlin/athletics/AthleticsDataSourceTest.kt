/*
 * Checks that the filters set on AthleticsDataSourceFactory reach ScoresApi and that the
 * AthleticsDataSource it creates maps one page of results. The fake API records each call's
 * arguments and always answers with one game and a next-page link. setFilters runs before create,
 * and a second setFilters followed by a new create determines the second recorded request.
 */
package athletics

import app.api.provider.Resource
import app.base2.AppBaseStub
import app.scoreui.ScoreScheduleMapper
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import paging.PageLinks
import paging.PageMeta
import responses.ScoreLineDto
import responses.ScoreScheduleDto
import responses.ScoresSchedulesResponse
import retrofit2.Response
import scores.ScoresApi
import scores.ScoresRepository

@RunWith(RobolectricTestRunner::class)
class AthleticsDataSourceTest {

    /**
     * Records filterIds, date, page and pageSize in that order. The page_no=3 link in the response
     * tells the source there is a next page.
     */
    private class Api : ScoresApi {
        val calls = mutableListOf<List<Any?>>()
        override suspend fun getScoresSchedules(filterIds: String, date: String, page: Int?, pageSize: Int?): Response<ScoresSchedulesResponse> {
            calls += listOf(filterIds, date, page, pageSize)
            return Response.success(ScoresSchedulesResponse(
                listOf(ScoreScheduleDto(id = 9, homeTeam = "Hawks", scoreLines = listOf(ScoreLineDto("l1", true, "21-14")))),
                PageMeta(PageLinks("page_no=3"))
            ))
        }
    }

    @Test fun filtersOfTheFactoryReachTheRequestAndThePageIsMapped() = runBlocking {
        val api = Api()
        val factory = AthleticsDataSourceFactory(ScoresRepository(api, AppBaseStub()), ScoreScheduleMapper())
        // The ids 3 and 7 are sent as the string "[3,7]".
        factory.setFilters(listOf(3L, 7L), "2024-05-01")
        @Suppress("UNCHECKED_CAST") val source = factory.create() as AthleticsDataSource

        // last() collects the whole flow and keeps its final emission, which has to be the
        // success.
        val page = (source.fetchPage(page = 2, pageSize = 20).last() as Resource.ApiResultSuccess).data
        assertEquals(listOf("[3,7]", "2024-05-01", 2, 20), api.calls.single())
        // page 2 of 20 with a next page: 21 rows so far and one more page of 20
        assertEquals(41, source.getTotalCount(page))
        // This matches the page_no in the response's next link.
        assertEquals(3, source.getLastPage(page))
        val row = source.toListItems(page).single()
        assertEquals("Hawks", row.homeTeam)
        assertEquals(listOf("l1"), row.scoreLines.map { it.id })

        factory.setFilters(emptyList(), null)
        (factory.create() as AthleticsDataSource).fetchPage(page = 1, pageSize = 20).last()
        // An empty id list and a null date both go out as empty strings.
        assertEquals(listOf("", "", 1, 20), api.calls[1])
    }
}
