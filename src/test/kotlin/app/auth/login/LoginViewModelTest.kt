/*
 * Tests LoginViewModel with a real AuthRepository, ClassesRepository and RoomsInfoRepository, all
 * built on one Retrofit aimed at a MockWebServer. The dispatcher logs each request path in arrival
 * order and answers by path, so the tests check both the results and the exact sequence of calls.
 * The token answer is a var that starts as a 401, so a login is refused unless a test sets a token
 * body before calling login. awaitUntil runs pending main-looper work between polls so posted
 * LiveData updates reach the assertions.
 */
package app.auth.login

import android.os.Looper
import android.util.Base64
import androidx.lifecycle.asLiveData
import app.api.provider.Resource
import app.auth.AuthApi
import app.auth.AuthInterceptor
import app.auth.AuthRepository
import app.classes.repository.ClassesRepository
import app.network.interceptor.RequestHeaderInterceptor
import app.rooms.RoomsInfoRepository
import authmapper.AuthMapper
import classes.ClassesAPI
import com.branelor.duquoinil.R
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
import rooms.RoomsInfoApi

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    /**
     * Started at construction, because the fields below take their base URL from it and Kotlin
     * initialises fields in declaration order.
     */
    private val server = MockWebServer().apply { start() }
    private val paths = mutableListOf<String>()
    /**
     * Read by the dispatcher at request time, so a test that reassigns it before login changes the
     * token answer.
     */
    private var token = MockResponse().setResponseCode(401)
    private val application = RuntimeEnvironment.getApplication()
    private val retrofit = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
    private val url = server.url("/").toString()
    private val auth = AuthRepository(-1, retrofit.create(AuthApi::class.java), AuthMapper(), AuthInterceptor(url),
        RequestHeaderInterceptor(url), SharedPreferencesStore(application))
    private val classes = ClassesRepository(retrofit.create(ClassesAPI::class.java), RequestHeaderInterceptor(url))
    private val rooms = RoomsInfoRepository(retrofit.create(RoomsInfoApi::class.java))
    private val viewModel = LoginViewModel(application, auth, classes, rooms)

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Every request is logged before its answer is chosen, including those answered
                // with 404.
                paths += request.path!!
                return when (request.path) {
                    "/oauth/token" -> token
                    "/v1/classes" -> MockResponse().setBody("""{"classes":[{"id":"c1","className":"Biology"}]}""")
                    "/v1/users/me" -> MockResponse().setBody("""{"userId":"u1","firstName":"Ann"}""")
                    "/users/password" -> MockResponse()
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
    }

    @After fun close() = server.shutdown()

    /**
     * Polls the condition for at most 5000 ms and throws IllegalStateException with timed out once
     * the deadline passes; each round runs pending main-looper work and sleeps 10 ms so the server
     * and background threads can proceed.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test fun aLoginLoadsTheClassesAndTheProfileBeforeItIsAnnounced() {
        // The id_token is three dot-separated parts with the claims JSON, base64url-encoded
        // without padding or line wrapping, as the middle part; the student role asserted below
        // comes from rooms_role in it.
        val claims = Base64.encodeToString("""{"email":"ann@school.example","rooms_role":"student"}""".toByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        token = MockResponse().setBody("""{"id_token":"h.$claims.s","refresh_token":"r1"}""")
        var classesWhenAnnounced: List<String>? = null
        // Observed forever so the loading flow is collected; it records the class names at the
        // moment success is emitted, which is how the test proves the classes arrived before the
        // login was announced.
        auth.loading.asLiveData().observeForever {
            if (it is Resource.ApiResultSuccess) classesWhenAnnounced = classes.classes.value.map { c -> c.className }
        }

        viewModel.login("ann@school.example", "secret", true)
        awaitUntil { viewModel.isLoading.value == false }

        // The exact order: the token first, then the profile, then the classes.
        assertEquals(listOf("/oauth/token", "/v1/users/me", "/v1/classes"), paths)
        assertEquals(listOf("Biology"), classesWhenAnnounced)
        assertEquals("u1", rooms.roomsInfo.value.userId)
        assertEquals(true, auth.user.value.isStudent)
        // remembered for the next login
        assertEquals("ann@school.example", LoginViewModel(application, auth, classes, rooms).rememberedEmail)
    }

    @Test fun aSentPasswordResetIsToldAndMarkedDone() {
        // The /users/password route answers an empty 200, which the view model reports as a sent
        // reset.
        viewModel.resetPassword("ann@school.example")
        awaitUntil { viewModel.passwordResetLoading.value == false }

        assertEquals(R.string.reset_password_success, viewModel.resetPasswordMessage.value)
        assertEquals(true, viewModel.resetPasswordDone.value)
    }

    @Test fun aRefusedLoginShowsWhyAndLoadsNothing() {
        // The token route still answers 401, since this test never replaces it.
        viewModel.login("ann@school.example", "wrong", false)
        awaitUntil { viewModel.isLoading.value == false }

        assertEquals(application.getString(R.string.login_error), viewModel.errorMessage.value)
        // Only the token call is made: no profile or class load follows a refusal.
        assertEquals(listOf("/oauth/token"), paths)
        assertEquals(false, auth.loading.value.data)
        // Remember was false, so no email is stored.
        assertEquals("", viewModel.rememberedEmail)
    }
}
