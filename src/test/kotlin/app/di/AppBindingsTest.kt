/*
 * Runs the app's dependency graph, AppBindings, against a StubServer and builds the screens' view
 * models through the graph's own factory, so the tests see what those screens share through it.
 * Each test calls start first. It starts the server from a seed, sets ServerUrl's system property
 * to the server's URL, and only then builds the graph. stop undoes both after every test.
 * awaitUntil polls a condition while it drains the Robolectric main looper, so LiveData observers
 * and other main-thread work run while the test waits.
 */
package app.di

import android.os.Looper
import androidx.lifecycle.ViewModel
import app.api.provider.Resource
import app.auth.login.LoginViewModel
import app.home.HomeViewModel
import app.main.activity.MainActivityViewModel
import app.menu.schools.SchoolsMenuViewModel
import app.network.di.ServerUrl
import com.google.gson.JsonParser
import java.io.File
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The app's graph against the replacement server: what the screens share through it. */
@RunWith(RobolectricTestRunner::class)
class AppBindingsTest {
    private lateinit var server: StubServer
    private lateinit var graph: AppBindings

    /**
     * The seed is a StubServer argument: by default "seed.json", or a file path as the token test
     * passes. The property must be set before AppBindings is built, so that the graph is created
     * once the property names this server.
     */
    private fun start(seed: String = "seed.json") {
        server = StubServer.start(seed)
        System.setProperty(ServerUrl.PROPERTY, server.url)
        graph = AppBindings(RuntimeEnvironment.getApplication())
    }

    /**
     * Clearing the property here, even after a failed test, keeps a later test from seeing a URL
     * whose server is already shut down.
     */
    @After fun stop() {
        server.shutdown()
        System.clearProperty(ServerUrl.PROPERTY)
    }

    /**
     * Every view model comes from the graph's viewModelFactory, so those built in one test share
     * whatever that graph holds.
     */
    private inline fun <reified T : ViewModel> viewModel(): T = graph.viewModelFactory().create(T::class.java)

    /**
     * The deadline is ten seconds, after which check throws IllegalStateException with "timed
     * out". Idling the main looper delivers posted LiveData values, and the short sleep lets
     * background threads move on between polls.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test fun aSchoolChosenInTheMenuOpensItsHomeFeed() {
        start()
        val menu = viewModel<SchoolsMenuViewModel>()
        // The first emission of the fetcher's flow that is not a loading state goes to
        // fetchSchools. data!! fails the test if that result carries no data.
        val schools = runBlocking {
            menu.repository.run { fetchSchools(schoolsFetcher().flow.filter { it !is Resource.ApiResultLoading }.first()) }
        }.data!!
        // first throws NoSuchElementException if no school has id 102.
        menu.selectSchool(schools.first { it.id == 102L })

        // The home screen's view model has the menu's repository, and its requests the school's token
        val home = viewModel<HomeViewModel>()
        var school: Long? = null
        var feed: Resource<*>? = null
        // observeForever needs no lifecycle, so both observers stay active for the whole test.
        // Loading states are skipped, so feed holds the first settled result.
        home.organization.observeForever { school = it?.id }
        home.refreshResult.observeForever { if (it !is Resource.ApiResultLoading) feed = it }
        awaitUntil { feed != null }
        assertEquals(102L, school)
        assertTrue(feed is Resource.ApiResultSuccess)
    }

    @Test fun aLoginReachesTheMainScreenAndTheRoomsClientRenewsAnExpiredToken() {
        // Sessions of two seconds
        val seed = JsonParser.parseString(javaClass.classLoader!!.getResource("seed.json")!!.readText()).asJsonObject
        // The district's tokens last 2 seconds, and the sleep before the rooms call is 2100 ms, so
        // the token taken after login has expired by then.
        seed.getAsJsonObject("district").addProperty("token_seconds", 2)
        val file = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        start(file.path)

        val login = viewModel<LoginViewModel>()
        val main = viewModel<MainActivityViewModel>()
        login.login("maya.rivers@students.duquoin.example", "student123", false)
        // Comparing with false waits while isLoading is still null as well as while it is true.
        awaitUntil { login.isLoading.value == false }
        assertEquals(listOf("Biology", "Algebra II"), main.classesRepository.classes.value.map { it.className })

        // The token is captured before it expires, so the final assertNotEquals shows that the
        // rooms call replaced it.
        val token = main.authRepository.userToken
        Thread.sleep(2100)
        val profile = runBlocking { graph.roomsInfoRepositoryProvider.get().fetchRoomsInfo() }
        assertTrue(profile is Resource.ApiResultSuccess)
        assertEquals("u-101", profile.data!!.userId)
        assertNotEquals(token, main.authRepository.userToken)
    }
}
