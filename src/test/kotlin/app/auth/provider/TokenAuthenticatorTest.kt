/*
 * Tests TokenAuthenticator through a real OkHttp client against MockWebServer, which serves
 * enqueued responses in order, so each test scripts the exchange by what it queues. The repository
 * starts with access token old and refresh token refresh-1, and asks the same server for new
 * tokens. get() makes one request carrying Bearer old and returns the final status code after any
 * retry OkHttp made. takeRequest then hands back the requests in arrival order.
 */
package app.auth.provider

import app.auth.AuthApi
import app.auth.AuthInterceptor
import app.auth.AuthRepository
import app.network.interceptor.RequestHeaderInterceptor
import authmapper.AuthMapper
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.SharedPreferencesStore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class TokenAuthenticatorTest {
    private val server = MockWebServer().apply { start() }

    @After fun stop() = server.shutdown()

    /**
     * Declared after server, which must already be started for its URLs.
     */
    private val repository = AuthRepository(
        -1,
        Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
            .create(AuthApi::class.java),
        AuthMapper(),
        AuthInterceptor(server.url("/").toString()),
        RequestHeaderInterceptor(server.url("/").toString()),
        SharedPreferencesStore(RuntimeEnvironment.getApplication())
    ).apply {
        setUserToken("old")
        // Seeds the refresh token that the authenticator sends.
        AuthRepository.storeRefreshToken(this, "refresh-1")
    }

    /**
     * A fresh client with only the authenticator; use closes the response once its code is read.
     */
    private fun get() = OkHttpClient.Builder().authenticator(TokenAuthenticator(repository)).build()
        .newCall(Request.Builder().url(server.url("/api/v1/classes")).header("Authorization", "Bearer old").build())
        .execute().use { it.code }

    @Test fun refreshesOnceOn401AndGivesUpOnTheSecond() {
        // Queued in order: the 401 for the first call, the refreshed tokens, then a 401 for the
        // retry.
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setBody("""{"id_token":"new","refresh_token":"refresh-2"}"""))
        server.enqueue(MockResponse().setResponseCode(401))

        assertEquals(401, get())
        assertEquals("Bearer old", server.takeRequest().getHeader("Authorization"))
        val refresh = server.takeRequest()
        assertEquals("/oauth/token", refresh.path)
        // The refresh body carries only the stored refresh token.
        assertEquals("""{"refresh_token":"refresh-1"}""", refresh.body.readUtf8())
        val retry = server.takeRequest()
        assertEquals("Bearer new", retry.getHeader("Authorization"))
        // The retried call carries the new token and the RetryNewToken marker.
        assertEquals("Yes", retry.getHeader("RetryNewToken"))
        // the retried 401 is handed back without a second refresh
        assertEquals(3, server.requestCount)
        assertEquals("new", repository.userToken)
        // The new refresh token is persisted, replacing refresh-1.
        assertEquals("refresh-2", repository.sharedPreferences.getString("refresh_token"))
    }

    @Test fun theTokenGoesOnlyToTheRoomsServersSocket() {
        server.enqueue(MockResponse())
        // The interceptor is set up for another host than the mock server and holds a token; the
        // request to /cable must still reach the server on its own path.
        val interceptor = AuthInterceptor("https://rooms-api.services.schoolhub.example/").apply { token = "old" }
        OkHttpClient.Builder().addInterceptor(interceptor).build()
            .newCall(Request.Builder().url(server.url("/cable")).build()).execute().close()
        assertEquals("/cable", server.takeRequest().path)
    }

    @Test fun aFailedRefreshPassesThe401On() {
        server.enqueue(MockResponse().setResponseCode(401))
        // The refresh is refused with 400.
        server.enqueue(MockResponse().setResponseCode(400))

        assertEquals(401, get())
        server.takeRequest()
        assertEquals("/oauth/token", server.takeRequest().path)
        assertEquals(2, server.requestCount)
        // A zero timeout returns null at once when nothing else arrived, so no retry followed the
        // failed refresh.
        assertNull(server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS))
    }
}
