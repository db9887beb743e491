/*
 * Checks NotificationsRepository against a MockWebServer and an in-memory Room database. A group
 * fetch through NotificationGroupsResource merges the server's groups with the switches already
 * stored. Toggling a group posts it with the device id and emits the resulting model.
 */
package app.notifications2

import androidx.room.Room
import app.api.provider.Resource
import app.db.entity.NotificationGroupEntity
import app.groups.api.GroupApi
import app.notifications.NotificationModel
import app.notifications.mapper.GroupsMapper
import com.branelor.db.BlackHatDb
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class NotificationsRepositoryTest {
    private val server = MockWebServer().apply { start() }
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BlackHatDb::class.java).build()
    /**
     * The 550L given here appears in the fetch path checked below.
     */
    private val repository = NotificationsRepository(
        Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
            .create(GroupApi::class.java),
        db.notificationGroupDao(), GroupsMapper(), 550L
    )

    @After fun close() {
        db.close()
        server.shutdown()
    }

    @Test fun fetchedGroupsKeepTheirSwitchAndTogglingOneSendsTheDevice() = runBlocking {
        val dao = db.notificationGroupDao()
        // Two stored groups, both switched on; only id 1 comes back from the server.
        dao.insertAll(listOf(NotificationGroupEntity(1, "Band", true, 2), NotificationGroupEntity(9, "Gone", true, 2)))
        server.enqueue(MockResponse().setBody("""{"groups":[{"id":1,"name":"Band","organization_id":2},{"id":3,"name":"Chess","organization_id":2}]}"""))

        // Collects until the first success emission, by which point the groups are stored.
        NotificationGroupsResource(repository).flow.first { it is Resource.ApiResultSuccess }
        assertEquals("/v1/p/550/groups.json", server.takeRequest().path)
        // Band keeps its stored true, the new Chess starts false, and Gone, missing from the
        // response, is dropped.
        assertEquals(listOf(NotificationGroupEntity(1, "Band", true, 2), NotificationGroupEntity(3, "Chess", false, 2)), dao.getGroups())

        server.enqueue(MockResponse().setBody("""{"id":3,"name":"Chess","organization_id":2}"""))
        // Collects every emission; 77 becomes the device_id query parameter, and only the last
        // emission is checked.
        val results = repository.toggleNotificationGroup("Chess", 3, 77, true).toList()
        val create = server.takeRequest()
        assertEquals("POST /v1/groups.json?device_id=77", "${create.method} ${create.path}")
        // The body carries only the name, not the group id.
        assertEquals("""{"name":"Chess"}""", create.body.readUtf8())
        // The model takes its id, name and organization from the response and its switch from the
        // toggle's true.
        assertEquals(Resource.ApiResultSuccess(NotificationModel(3, "Chess", true, 2)), results.last())
    }
}
