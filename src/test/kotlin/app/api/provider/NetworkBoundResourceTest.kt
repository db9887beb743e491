/*
 * Tests the flow of NetworkBoundResource through Counter, a subclass whose disk is a
 * MutableStateFlow and whose network answer and fetch decision are fixed per test. Each test
 * compares the emitted resources, then checks the call count or the disk.
 */
package app.api.provider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class NetworkBoundResourceTest {

    /** Cloud Int, domain String, disk String; the disk is a flow the resource saves into. */
    private class Counter(
        val disk: MutableStateFlow<String?>,
        val fetch: Boolean,
        val response: Response<Int>
    ) : NetworkBoundResource<Int, String, String>() {
        /**
         * Counts createCall invocations, so the no-fetch test can show the network was never
         * asked.
         */
        var calls = 0
        /**
         * A null disk maps to "none", which is the loading value in the fetch test.
         */
        override fun mapDisk(disk: String?) = disk ?: "none"
        override fun mapCloud(cloud: Int?) = "cloud $cloud"
        override suspend fun createCall(): Response<Int> = response.also { calls++ }
        override suspend fun loadFromDb(): Flow<String?> = disk
        /**
         * Writing the StateFlow makes loadFromDb's flow emit again. For example, 7 maps to "cloud
         * 7", which is saved as "saved cloud 7".
         */
        override suspend fun saveCallResult(domain: String) { disk.value = "saved $domain" }
        override fun shouldFetch(disk: String?) = fetch
    }

    @Test fun fetchesSavesThenServesTheDisk() = runBlocking {
        // Only two emissions are taken because the disk StateFlow never completes on its own.
        val resource = Counter(MutableStateFlow(null), true, Response.success(7))
        assertEquals(
            listOf(Resource.ApiResultLoading("none"), Resource.ApiResultSuccess("saved cloud 7")),
            resource.flow.take(2).toList()
        )
        assertEquals(1, resource.calls)
    }

    @Test fun noFetchServesTheDisk() = runBlocking {
        val resource = Counter(MutableStateFlow("old"), false, Response.success(7))
        assertEquals(
            listOf(Resource.ApiResultLoading("old"), Resource.ApiResultSuccess("old")),
            resource.flow.take(2).toList()
        )
        assertEquals(0, resource.calls)
    }

    @Test fun errorFallsBackToTheDiskWithMessageAndCode() = runBlocking {
        val error = Response.error<Int>(503, "down".toResponseBody())
        val resource = Counter(MutableStateFlow("old"), true, error)
        // Collected without take, so this test needs the flow to complete after the error.
        val results = resource.flow.toList()
        assertEquals(Resource.ApiResultLoading("old"), results[0])
        // The error carries the disk value, the response message and the HTTP code 503.
        assertEquals(Resource.ApiResultError("old", error.message(), 503), results[1])
        // The failed call leaves the disk unchanged.
        assertEquals("old", resource.disk.value)
    }
}
