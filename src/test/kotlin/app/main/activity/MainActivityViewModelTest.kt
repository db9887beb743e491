/*
 * Builds a MainActivityViewModel from real repositories over a MockWebServer and an in-memory Room
 * database. The tests then check which side loads after the subscriptions check, and how loading
 * and login state are reported. The dispatcher records every request path. It answers
 * subscriptions with the swappable subscriptions response, secondary_organizations with one fixed
 * organization, and anything else with 404. A test sets subscriptions before it calls viewModel,
 * because the check is the first request made after the view model is built. close shuts the
 * database and the server after each test.
 */
package app.main.activity

import android.os.Looper
import androidx.room.Room
import app.api.provider.Resource
import app.auth.AuthApi
import app.auth.AuthInterceptor
import app.auth.AuthRepository
import app.base3.Event
import app.classes.repository.ClassesRepository
import app.network.interceptor.RequestHeaderInterceptor
import app.network.interceptor.UrlPlaceholderInterceptor
import app.organizations.repository.OrganizationRepository
import app.rooms.RoomsSectionsMapper
import app.schoolapp.SchoolAppRepository
import authmapper.AuthMapper
import com.branelor.db.BlackHatDb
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
class MainActivityViewModelTest {
    /**
     * The server starts as the field is built, so its URL is ready for the Retrofit base URL and
     * the interceptors below.
     */
    private val server = MockWebServer().apply { start() }
    private val paths = mutableListOf<String>()
    /**
     * This starts as a 500 response. The dispatcher reads the field on each request, so
     * reassigning it changes the next subscriptions answer.
     */
    private var subscriptions = MockResponse().setResponseCode(500)
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BlackHatDb::class.java).build()
    private val retrofit = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
    private val preferences = SharedPreferencesStore(RuntimeEnvironment.getApplication())
    private val url = server.url("/").toString()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths += request.path!!
                return when {
                    request.path!!.contains("subscriptions") -> subscriptions
                    // This answer holds one organization, "Elementary", with a single section. It
                    // is what fills the organization repository's schools in both runs of the
                    // first test.
                    request.path!!.contains("secondary_organizations") ->
                        MockResponse().setBody("""{"secondary_organizations":[{"id":1,"name":"Elementary","sections":[{"id":11,"type":1}]}]}""")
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
     * clientId goes into AuthRepository. With 7, the subscriptions request goes to
     * /api/v1/clients/7/subscriptions, as the first test asserts.
     */
    private fun viewModel(clientId: Int): MainActivityViewModel {
        val auth = AuthRepository(clientId, retrofit.create(AuthApi::class.java), AuthMapper(), AuthInterceptor(url),
            RequestHeaderInterceptor(url), preferences)
        val organizations = OrganizationRepository(retrofit.create(app.organizations.api.OrganizationsApi::class.java),
            db.sectionDao(), preferences, UrlPlaceholderInterceptor(), 550L)
        return MainActivityViewModel(auth, ClassesRepository(retrofit.create(classes.ClassesAPI::class.java), RequestHeaderInterceptor(url)),
            SchoolAppRepository(retrofit.create(application.ApplicationAPI::class.java), db.deviceDao(), "1120IL"),
            organizations, preferences, RoomsSectionsMapper())
    }

    /**
     * This uses the same polling as the other tests here, but with a five-second deadline.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test fun theClientsSubscriptionsOpenTheClassroomSideAndTheSchoolsLoadEitherWay() {
        // A configured client with messaging (media) and mobile rooms
        subscriptions = MockResponse().setBody("""{"subscriptions":[{"name":"media"},{"name":"rooms","mobile_enabled":true}]}""")
        val configured = viewModel(7)
        awaitUntil { configured.organizationRepository.schools.value.isNotEmpty() }
        // The subscriptions check is the first request the server sees, made before the
        // organizations are fetched.
        assertEquals("/api/v1/clients/7/subscriptions", paths.first())
        // With both subscriptions answered, loadingSchools and schoolConnected are both true.
        assertEquals(true to true, configured.organizationRepository.loadingSchools.value to configured.schoolConnected.value)

        // A failed check still loads the schools, without the classroom side
        paths.clear()
        // A 500 on the check still lets the schools load. Per the next assertion, loadingSchools
        // stays true while schoolConnected turns false.
        subscriptions = MockResponse().setResponseCode(500)
        val failed = viewModel(7)
        awaitUntil { failed.organizationRepository.schools.value.isNotEmpty() }
        assertEquals(true to false, failed.organizationRepository.loadingSchools.value to failed.schoolConnected.value)
    }

    @Test fun theSideIsPickedAgainWhenALoginCompletesAndTheLoginStateReportsChangesOnly() {
        val viewModel = viewModel(-1)
        val results = mutableListOf<Boolean>()
        val authStates = mutableListOf<Boolean?>()
        viewModel.loadingResult.observeForever { event: Event<Boolean> -> results += event.content }
        viewModel.userAuthState.observeForever { state: Resource<Boolean> -> authStates += state.data }
        // The looper is idled after each step, so every change reaches the observers as its own
        // emission. For example, results records false at the start, then true after
        // isLoadingSchool, after setLoading and after logout.
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.isLoadingSchool.value = true
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.authRepository.setLoading(true)
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.logout()
        shadowOf(Looper.getMainLooper()).idle()

        // The district side first; the classroom side once switched, again on the login and on the logout
        assertEquals(listOf(false, true, true, true), results)
        // No one logged in at start is no loss of the login
        assertEquals(listOf(true, false), authStates)
        // After logout, the repository's token is an empty string.
        assertEquals("", viewModel.authRepository.userToken)
    }
}
