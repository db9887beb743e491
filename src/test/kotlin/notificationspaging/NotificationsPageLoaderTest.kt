/*
 * Checks NotificationsPageLoader against a MockWebServer serving one page: the request carries the
 * page size and number, and the flow's last emission is a success with the mapped list.
 */
package notificationspaging

import app.api.provider.Resource
import app.notifications3.Notification
import app.notifications3.NotificationsList
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import notifications.NotificationsApi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NotificationsPageLoaderTest {
    private val server = MockWebServer().apply { start() }
    private val api = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
        .create(NotificationsApi::class.java)

    @After fun stop() = server.shutdown()

    @Test fun mapsAPageAndCountsOneMoreWhileANextPageIsLinked() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"notifications":[{"message":"No school Friday","day":"12","month":"Dec"}],
            "meta":{"links":{"next":"page_no=3"}}}"""))

        // Loads page 2 with size 20, and only the flow's final emission is kept.
        val result = NotificationsPageLoader(api, 2, 20).flow.last()

        assertEquals("/v2/s/[section_id]/notifications.json?page_size=20&page_no=2", server.takeRequest().path)
        // The day "12" and month "Dec" are joined as "Dec 12". The next link page_no=3 gives next
        // page 3. The count is 2 × 20 + 1 = 41, one more than the pages so far hold, because a
        // next page is linked.
        assertEquals(Resource.ApiResultSuccess(NotificationsList(listOf(Notification("No school Friday", "Dec 12")), 3, 41)), result)
    }
}
