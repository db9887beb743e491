/*
 * Builds a SettingsViewModel over real repositories that share one in-memory Room database, one
 * Retrofit client and one preferences store. A mock server answers the group and language
 * endpoints. The dispatcher records each non-GET request as "METHOD path", so the test can check
 * exactly which group changes were sent and in what order. One test reads the language list and
 * checks the locale the view model puts on the URL interceptor. The other seeds groups, a school
 * and a device, observes the LiveData the screen would observe, and swaps the chosen group.
 */
package app.settings

import android.os.Looper
import androidx.room.Room
import app.db.entity.NotificationGroupEntity
import app.di.providers.AthleticsMapper
import app.di.providers.LanguageItem
import app.di.providers.PushGroupItem
import app.groups.api.GroupApi
import app.network.interceptor.UrlPlaceholderInterceptor
import app.notifications.mapper.GroupsMapper
import app.notifications2.NotificationsRepository
import app.organizations.api.OrganizationsApi
import app.organizations.repository.OrganizationRepository
import app.schoolapp.SchoolAppRepository
import application.ApplicationAPI
import com.branelor.db.BlackHatDb
import entities.DeviceEntity
import i6.School
import i6.SchoolWithSectionsEntry
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.SharedPreferencesStore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class SettingsSelectionTest {
    private val server = MockWebServer().apply { start() }
    /**
     * The dispatcher fills this list on the server's thread. The test reads it only after the
     * suspending update calls have returned.
     */
    private val requests = mutableListOf<String>()
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BlackHatDb::class.java)
        .allowMainThreadQueries().build()
    private val retrofit = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
    private val preferences = SharedPreferencesStore(RuntimeEnvironment.getApplication())

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // GETs are left out so that list loads don't mix with the writes being checked.
                if (request.method != "GET") requests += "${request.method} ${request.path}"
                return when {
                    // The 550 in the paths matches the 550L that viewModel() passes to the
                    // notifications and organization repositories. Change one and the other must
                    // follow.
                    request.path == "/v1/p/550/groups.json" ->
                        MockResponse().setBody("""{"groups":[{"id":1,"name":"Band","organization_id":2},{"id":3,"name":"Chess","organization_id":2}]}""")
                    // Every group write, including those with a device_id query, gets an empty
                    // JSON object.
                    request.path!!.startsWith("/v1/groups") -> MockResponse().setBody("{}")
                    request.path == "/v2/p/550/languages.json" ->
                        MockResponse().setBody("""{"languages":[{"id":4,"name":"Español","code":"es"}]}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
    }

    @After fun close() {
        db.close()
        server.shutdown()
    }

    /**
     * Polls for up to five seconds and idles the main looper between checks so that posted
     * LiveData updates land. After the deadline, check throws an IllegalStateException reading
     * "timed out".
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * The view model and the test share this one instance, so the test can read the locale that a
     * pick sets.
     */
    private val interceptor = UrlPlaceholderInterceptor()

    /**
     * Each call builds a fresh view model on the same database, server and preferences.
     */
    private fun viewModel() = SettingsViewModel(
        NotificationsRepository(retrofit.create(GroupApi::class.java), db.notificationGroupDao(), GroupsMapper(), 550L),
        SchoolAppRepository(retrofit.create(ApplicationAPI::class.java), db.deviceDao(), "1120IL"),
        OrganizationRepository(retrofit.create(OrganizationsApi::class.java), db.sectionDao(), preferences, interceptor, 550L),
        GroupsMapper(), AthleticsMapper(), preferences
    )

    @Test fun theLanguagePickerHasTheLanguagesAndAPickAsksForContentInIt() {
        val viewModel = viewModel()
        // the picker reads the value only
        awaitUntil { viewModel.languages.value.isNotEmpty() }
        assertEquals(listOf(LanguageItem(4, "Español", "es")), viewModel.languages.value)

        // Picking Español sets the interceptor's locale to its code "es". An empty LanguageItem()
        // then puts it back to null.
        viewModel.setLanguage(viewModel.languages.value.first())
        assertEquals("es", interceptor.locale)
        // the dialog's clearing asks for the default again
        viewModel.setLanguage(LanguageItem())
        assertEquals(null, interceptor.locale)
    }

    @Test fun theDialogListsEveryGroupBySchoolAndOnlyTheChangedGroupsAreSwitched() {
        runBlocking {
            // Band (id 1) is enabled and Chess (id 3) is not. Both belong to organization 2, the
            // id of the school inserted next.
            db.notificationGroupDao().insertAll(listOf(NotificationGroupEntity(1, "Band", true, 2), NotificationGroupEntity(3, "Chess", false, 2)))
            db.sectionDao().insertSchools(listOf(SchoolWithSectionsEntry(School(2, "High School", "", "t2", true, false, false), emptyList())))
            // The 77 in this row is the value the test later waits for in schoolId, and it is sent
            // as device_id on each group request.
            db.deviceDao().insert(DeviceEntity(1, 77, true, "android-id", "1120IL", "", false))
        }
        val viewModel = viewModel()
        // What the settings screen observes while it shows
        viewModel.schools.observeForever {}
        viewModel.schoolId.observeForever {}
        viewModel.enabledGroups.observeForever {}
        viewModel.groupsBySchool.observeForever {}
        // Waits for both the school id and the schools, since the group LiveData are expected to
        // depend on them.
        awaitUntil { viewModel.schoolId.value == 77L && viewModel.schools.value.orEmpty().isNotEmpty() }

        val band = PushGroupItem(1, "Band", 2)
        val chess = PushGroupItem(3, "Chess", 2)
        // the dialog shows Band chosen
        awaitUntil { viewModel.enabledGroups.value == listOf(band) }

        // Chess chosen instead of Band
        runBlocking {
            // Moving from Band to Chess is expected to post Chess, then delete Band, both with
            // device_id=77, and to send nothing else.
            viewModel.updatePushGroups(listOf(chess))
            viewModel.updateSelectedGroups(listOf(chess))
        }
        assertEquals(listOf("POST /v1/groups.json?device_id=77", "DELETE /v1/groups/1.json?device_id=77"), requests)
        awaitUntil { viewModel.enabledGroups.value == listOf(chess) }
        // every group of each school under its name, for the dialog to list
        assertEquals(listOf(PushGroupItem(null, "High School", 2, 1), band, chess), viewModel.groupsBySchool.value)
    }
}
