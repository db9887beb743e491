/*
 * Sends real requests through OkHttp with RequestHeaderInterceptor and checks what MockWebServer
 * recorded. On a REST path the class id placeholder is filled, the locale goes into the query and
 * the ward id goes into a header. On the cable path the ward id is a query parameter instead of a
 * header.
 */
package app.network.interceptor

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RequestHeaderInterceptorTest {
    private val server = MockWebServer().apply { start() }

    @After fun stop() = server.shutdown()

    private val interceptor = RequestHeaderInterceptor(server.url("/").toString()).apply {
        classId = "42"
        wardId = "7"
        locale = "es"
    }

    private fun send(path: String): RecordedRequest {
        // Each call enqueues one empty response and takes the matching recorded request, so calls
        // can follow one another.
        server.enqueue(MockResponse())
        OkHttpClient.Builder().addInterceptor(interceptor).build()
            .newCall(Request.Builder().url(server.url(path)).build()).execute().close()
        return server.takeRequest()
    }

    @Test fun fillsClassIdAndSendsWardAsHeaderButAsQueryOnTheCable() {
        val assignments = send("/v1/classes/[class_id]/assignments")
        assertEquals("/v1/classes/42/assignments?locale=es", assignments.path)
        assertEquals("7", assignments.getHeader("Lms-Ward-Id"))

        val cable = send("/cable")
        // No locale is added here, unlike on the REST path above.
        assertEquals("/cable?lms_ward_id=7", cable.path)
        assertNull(cable.getHeader("Lms-Ward-Id"))
    }
}
