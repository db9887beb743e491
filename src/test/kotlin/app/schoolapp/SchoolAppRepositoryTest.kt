/*
 * Runs the device registration repository against a mock server and an in-memory Room database. It
 * checks the JSON the repository posts, the connection flag it sets and the device id it stores
 * from the reply. A second registration with the same id must send nothing, which the request
 * count staying at one shows. A new push token then goes out in a fresh request.
 */
package app.schoolapp

import androidx.room.Room
import application.ApplicationAPI
import com.branelor.db.BlackHatDb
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
class SchoolAppRepositoryTest {
    private val server = MockWebServer().apply { start() }
    /**
     * allowMainThreadQueries lets the test body read the DAO directly on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BlackHatDb::class.java)
        .allowMainThreadQueries().build()
    private val repository = SchoolAppRepository(
        Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
            .create(ApplicationAPI::class.java),
        db.deviceDao(), "1120IL"
    )

    @After fun close() {
        db.close()
        server.shutdown()
    }

    @Test fun registersTheDeviceAndSendsANewPushTokenOnlyWhenItChanges() = runBlocking {
        // One response is queued for each request the test expects to go out.
        server.enqueue(MockResponse().setBody("""{"id":77,"receive_notifications":true}"""))
        repository.registerDevice("android-id")
        // Before any push token is registered, the body carries an empty fcm_token next to the
        // phone id, the sku and the notification flag.
        assertEquals(
            """{"fcm_token":"","phone_uuid":"android-id","sku":"1120IL","receive_notifications":true}""",
            server.takeRequest().body.readUtf8()
        )
        assertEquals(true, repository.isConnected.value)
        // The id 77 from the reply must be what the DAO now holds as deviceId.
        assertEquals(77L, db.deviceDao().getDevice()!!.deviceId)

        // an unchanged registration is not sent again
        repository.registerDevice("android-id")
        assertEquals(1, server.requestCount)

        server.enqueue(MockResponse().setBody("""{"id":77,"receive_notifications":true}"""))
        repository.registerFcmToken("token-1")
        // The regex pulls out only the fcm_token value from the second body, so the other fields
        // of that body go unchecked here.
        assertEquals("token-1", Regex("\"fcm_token\":\"([^\"]*)\"").find(server.takeRequest().body.readUtf8())!!.groupValues[1])
    }
}
