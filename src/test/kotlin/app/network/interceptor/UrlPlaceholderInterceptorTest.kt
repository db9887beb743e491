/*
 * Runs requests through UrlPlaceholderInterceptor and reads the path the server recorded. The
 * tests check that school and section placeholders are filled, and that token and locale are
 * appended in that order, only on the URLs that get them.
 */
package app.network.interceptor

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UrlPlaceholderInterceptorTest {
    private val server = MockWebServer().apply { start() }

    @After fun stop() = server.shutdown()

    /**
     * Builds a fresh client for each call, enqueues one empty response and returns the recorded
     * path, query included.
     */
    private fun send(interceptor: UrlPlaceholderInterceptor, path: String): String {
        server.enqueue(MockResponse())
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
        client.newCall(Request.Builder().url(server.url(path)).build()).execute().close()
        return server.takeRequest().path!!
    }

    @Test fun fillsSchoolAndSectionAndAppendsTokenThenLocale() {
        val interceptor = UrlPlaceholderInterceptor().apply {
            currentSchoolId = "12"
            currentSectionId = "34"
            token = "abc"
            locale = "es"
        }
        // Both placeholders are replaced, then token is appended before locale.
        assertEquals("/api/v2/s/12/sections/34?token=abc&locale=es", send(interceptor, "/api/v2/s/[school_id]/sections/[section_id]"))
        // locale only goes on section, document, home.json and forms URLs
        assertEquals("/api/v2/o/1/news?page=2&token=abc", send(interceptor, "/api/v2/o/1/news?page=2"))
    }

    @Test fun aLocaleWithoutATokenStartsTheQuery() {
        val interceptor = UrlPlaceholderInterceptor().apply { locale = "es" }
        // With no token set, locale is the only added parameter, so it comes directly after the
        // question mark.
        assertEquals("/api/v2/s/12/home.json?locale=es", send(interceptor, "/api/v2/s/12/home.json"))
    }
}
