/*
 * Tests a BaseListDataSource made by PagedDataSourceFactory over ScheduleRemoteSource with a
 * scripted ScheduleApi. loadInitial and loadAfter are called directly, with callbacks that only
 * record what they receive. Results and state arrive asynchronously, so until idles the main
 * looper and polls. One test follows the next-page link to the last page. The other fails the
 * first page, checks that both state LiveData carry the code, and retries through the factory.
 */
package pagination

import android.os.Looper
import androidx.paging.PageKeyedDataSource
import app.api.provider.Resource
import app.livefeed.LiveFeed
import app.paging.source.PagedDataSourceFactory
import app.schedule.ScheduleRemoteSource
import app.schedule.dto.LiveFeedDto
import app.schedule.dto.ScheduleResponseDto
import defaults.DocumentsApiDefaults
import network.ScheduleApi
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import paging.PageLinks
import paging.PageMeta
import retrofit2.Response

/** The live feed's pages go through PagedDataSource, ScheduleFeedLoader and the page meta. */
@RunWith(RobolectricTestRunner::class)
class BaseListDataSourceTest {

    /** Answers each call with the next queued response and records (page, pageSize). */
    private class Api(vararg queued: Response<ScheduleResponseDto>) : ScheduleApi {
        /**
         * Answers are used up in order; a call after the last one makes removeAt throw, which
         * fails the test.
         */
        val responses = queued.toMutableList()
        val calls = mutableListOf<Pair<Int, Int>>()
        /**
         * periodId is ignored; only the page number and size are recorded.
         */
        override suspend fun getSchedule(periodId: Long?, pageSize: Int, pageNo: Int): Response<ScheduleResponseDto> {
            calls += pageNo to pageSize
            return responses.removeAt(0)
        }
    }

    /**
     * totalCount stays null when the callback overload without counts was used.
     */
    private class Result(val items: List<LiveFeed>, val totalCount: Int?, val nextKey: Int?)

    /**
     * Both overloads record a result, so the test holds whichever one the source calls.
     */
    private class Initial : PageKeyedDataSource.LoadInitialCallback<Int, LiveFeed>() {
        var result: Result? = null
        override fun onResult(data: List<LiveFeed>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) {
            result = Result(data, totalCount, nextPageKey)
        }
        override fun onResult(data: List<LiveFeed>, previousPageKey: Int?, nextPageKey: Int?) {
            result = Result(data, null, nextPageKey)
        }
    }

    private class After : PageKeyedDataSource.LoadCallback<Int, LiveFeed>() {
        var result: Result? = null
        override fun onResult(data: List<LiveFeed>, adjacentPageKey: Int?) {
            result = Result(data, null, adjacentPageKey)
        }
    }

    /**
     * For example, page(1..20, "page_no=2") gives twenty items with ids "1" to "20", statuses "s1"
     * to "s20", and a next link.
     */
    private fun page(ids: IntRange, next: String?) = Response.success(
        ScheduleResponseDto(ids.map { LiveFeedDto(id = "$it", status = "s$it") }, PageMeta(PageLinks(next)))
    )

    /**
     * Up to 500 rounds of idling the looper, then a 10 ms sleep, about 5 s in all.
     */
    private fun until(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test fun loadsTheFirstPageThenFollowsTheNextLinkToTheLast() {
        val api = Api(page(1..20, "page_no=2"), page(21..25, null))
        val factory = PagedDataSourceFactory(ScheduleRemoteSource(api, DocumentsApiDefaults()))
        @Suppress("UNCHECKED_CAST") val source = factory.create() as BaseListDataSource<LiveFeed, *>

        val initial = Initial()
        // A load size of 60 is requested, yet the call records (1, 20), so the page size comes
        // from the source and not from the request.
        source.loadInitial(PageKeyedDataSource.LoadInitialParams(60, false), initial)
        // both states are posted, one after the other: the refresh state follows the first page too
        until { initial.result != null && source.resourceState.value is Resource.ApiResultSuccess && source.refreshState.value is Resource.ApiResultSuccess }
        assertEquals(1 to 20, api.calls[0])
        // The ids are sent as strings and come back as Longs, so the mapping parses them.
        assertEquals((1..20).map { it.toLong() }, initial.result!!.items.map { it.id })
        // The next key 2 is the number in the "page_no=2" link.
        assertEquals(2, initial.result!!.nextKey)

        val after = After()
        source.loadAfter(PageKeyedDataSource.LoadParams(2, 20), after)
        until { after.result != null }
        assertEquals(2 to 20, api.calls[1])
        assertEquals(listOf("s21", "s22", "s23", "s24", "s25"), after.result!!.items.map { it.status })
        // The last page has no next link, so the next key is null and paging stops.
        assertNull(after.result!!.nextKey)
    }

    @Test fun aFailedPageReportsTheErrorAndTheFactoryRetriesIt() {
        // The first call fails with 503; the queued page answers the retry.
        val api = Api(Response.error(503, "down".toResponseBody()), page(1..3, null))
        val factory = PagedDataSourceFactory(ScheduleRemoteSource(api, DocumentsApiDefaults()))
        @Suppress("UNCHECKED_CAST") val source = factory.create() as BaseListDataSource<LiveFeed, *>

        val initial = Initial()
        source.loadInitial(PageKeyedDataSource.LoadInitialParams(60, false), initial)
        until { source.resourceState.value is Resource.ApiResultError && source.refreshState.value is Resource.ApiResultError }
        assertEquals(503, source.resourceState.value!!.code)
        assertEquals(503, source.refreshState.value!!.code)
        // A failed load delivers nothing to the initial callback.
        assertNull(initial.result)

        // The retry repeats the failed initial load with the same page and size, and delivers to
        // the same callback.
        factory.retryCurrent()
        until { initial.result != null }
        assertEquals(listOf(1 to 20, 1 to 20), api.calls)
        assertEquals(3, initial.result!!.items.size)
        assertNull(initial.result!!.nextKey)
        // The retry was used up: a second one fetches nothing.
        factory.retryCurrent()
        assertEquals(2, api.calls.size)
    }
}
