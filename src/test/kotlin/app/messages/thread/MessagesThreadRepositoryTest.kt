/*
 * Tests MessagesThreadRepository over a MockWebServer websocket and an in-memory Room database.
 * The server's listener records every client frame in received and answers each message command
 * with an echo authored by u1. cable holds the open socket so tests can push frames themselves.
 * listen() subscribes to thread t1 and must run before anything that needs the socket. The worker
 * tests call AssignmentMessageThreadWorker.doWork directly, and InjectingApp hands the worker the
 * repository built here through current.
 */
package app.messages.thread

import android.app.Application
import androidx.room.Room
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.auth.AuthApi
import app.auth.AuthInterceptor
import app.auth.AuthRepository
import app.chat.socket.SocketLeaseFactory
import app.messages.api.MessagesApi
import app.messages.mapper.MessageThreadMapper
import app.network.interceptor.RequestHeaderInterceptor
import app.rooms.RoomsInfoRepository
import authmapper.AuthMapper
import chat.Message
import chat.Participant
import com.branelor.app.submit_assignment.worker.AssignmentMessageThreadWorker
import com.branelor.rooms.message_thread.provider.SocketNotFoundException
import com.branelor.rooms.message_thread.provider.repository.local.MessageThreadDB
import com.google.gson.JsonParser
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import preferences.SharedPreferencesStore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import rooms.RoomsInfoApi

/** The chat thread's socket as the message thread screen and the submit worker use it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MessagesThreadRepositoryTest.InjectingApp::class)
class MessagesThreadRepositoryTest {
    /** Hands the repository to the worker, as the app's injector does. */
    class InjectingApp : Application(), HasAndroidInjector {
        /**
         * Every injection target is cast to the worker, and it gets whichever repository was last
         * stored in current.
         */
        override fun androidInjector() = AndroidInjector<Any> {
            (it as AssignmentMessageThreadWorker).messageThreadRepository = current
        }
    }

    /**
     * Filled on the server's socket thread and polled with a timeout from the test thread.
     */
    private val received = LinkedBlockingQueue<String>()
    /**
     * Written on the server's thread and read by the tests, hence volatile.
     */
    @Volatile private var cable: WebSocket? = null
    private val server = MockWebServer().apply {
        enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                cable = webSocket
                webSocket.send("""{"type":"welcome"}""")
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answers the client's close so the closing handshake completes.
                webSocket.close(code, null)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                received.add(text)
                val command = JsonParser.parseString(text).asJsonObject
                // Only message commands get an echo; subscribe frames are only recorded.
                if (command["command"].asString == "message") {
                    // the server stamps the sender and pushes the message to the thread's subscribers
                    val id = JsonParser.parseString(command["data"].asString).asJsonObject["messageId"].asString
                    webSocket.send(frame(id, "u1"))
                }
            }
        }))
        start()
    }
    private val url = server.url("/").toString()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A fresh in-memory database for each test instance, closed in stop().
     */
    private val db = Room.inMemoryDatabaseBuilder(app, MessageThreadDB::class.java).build()
    private val retrofit = Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()
    /**
     * The token is set to tok, which the first test expects inside each sent payload. Storing the
     * repository in current lets the worker reach this instance.
     */
    private val repository = MessagesThreadRepository(
        retrofit.create(MessagesApi::class.java), MessageThreadMapper(), db.getMessageDao(),
        SocketLeaseFactory(url, OkHttpClient()),
        AuthRepository(0, retrofit.create(AuthApi::class.java), AuthMapper(), AuthInterceptor(url), RequestHeaderInterceptor(url), SharedPreferencesStore(app))
            .apply { userToken = "tok" },
        RoomsInfoRepository(retrofit.create(RoomsInfoApi::class.java)),
    ).also { current = it }

    @After fun stop() {
        db.close()
        server.shutdown()
    }

    /**
     * The frame has no status field, yet stored() shows that such echoes are kept with status 3.
     */
    private fun frame(messageId: String, author: String) =
        """{"identifier":"t1","message":{"messageId":"$messageId","chatThreadId":"t1","content":"Hi","createdAt":"2024-01-02T10:00:00Z","createdBy":{"id":"$author","participantType":"staff"}}}"""

    private fun listen() {
        // The subscribe must be the first frame the server receives.
        repository.listenToChatThreadChannel("t1", "u1")
        assertEquals(
            """{"identifier":"{\"channel\":\"ChatThreadChannel\",\"threadSubscription\":\"t1\"}","command":"subscribe"}""",
            received.poll(10, TimeUnit.SECONDS)
        )
    }

    private suspend fun stored(id: String, status: Int) = withTimeout(10_000) {
        // Polls every 50 ms until the stored message has the given status, then reads it back
        // through the repository; gives up after 10 s.
        while (repository.dao.findAssignmentSummary(id)?.message?.status != status) delay(50)
        repository.getMessageById(id)
    }

    /**
     * An outgoing message from u1 in status 1, used for the hold checks and as the worker's input.
     */
    private fun pending(id: String) = Message(id = id, chatThreadId = "t1", createdBy = Participant(id = "u1"), content = "Done", status = 1)

    private fun work(messageId: String): ListenableWorker.Result {
        // One executor serves as both the background and the task executor. The progress and
        // foreground updaters return futures that are never completed.
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.Builder().putString("message_id", messageId).build(), emptyList(),
            WorkerParameters.RuntimeExtras(), 0, executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() },
        )
        // doWork runs outside WorkManager, blocking until the worker's result is returned.
        return runBlocking { AssignmentMessageThreadWorker(app, params).doWork() }
    }

    @Test fun subscribesStoresOthersMessagesAndKeepsTheSocketWhileAMessageIsQueued() = runBlocking<Unit> {
        listen()
        // A message from another participant, pushed by the server itself.
        cable!!.send(frame("m2", "p2"))
        assertEquals("Hi", stored("m2", 3).content)

        // a queued message (1) holds the socket; its sent (3) echo releases that hold, a failure (2) the last one
        repository.handleSocketEvent(pending("x"))
        repository.handleSocketEvent(pending("x").copy(status = 3))
        // This send still works after the hold for x was released, so the socket is still open at
        // this point.
        repository.sendMessage(pending("m3"))
        // The first frame after the subscribe is this message command.
        val sent = JsonParser.parseString(received.poll(10, TimeUnit.SECONDS)).asJsonObject
        assertEquals("tok", JsonParser.parseString(sent["data"].asString).asJsonObject["token"].asString)
        repository.handleSocketEvent(pending("x").copy(status = 2))
        // With the last hold released, the thread has no socket, so sending throws
        // SocketNotFoundException.
        assertThrows(SocketNotFoundException::class.java) { repository.sendMessage(pending("m4")) }
    }

    @Test fun aMessageLinkedToAnUnknownKindOfItemIsStoredWithoutTheLink() = runBlocking<Unit> {
        listen()
        // Puts an association with a type the mapper does not know in front of the content field.
        cable!!.send(frame("m2", "p2").replace(""""content"""", """"association":{"id":"q1","title":"Quiz 1","type":"RESOURCE_TYPE_QUIZ"},"content""""))
        assertNull(stored("m2", 3).association)
    }

    @Test fun workerSendsAndStoresTheEchoedMessageAsSent() = runBlocking<Unit> {
        // Stored first so the worker can find it by id; listen() then opens the socket it sends
        // on.
        repository.insertMessage(pending("m1"))
        listen()

        // The server's echo of m1 is what moves its stored status to 3.
        assertEquals(ListenableWorker.Result.success(), work("m1"))
        assertEquals(3, stored("m1", 3).status)
    }

    @Test fun workerStoresTheMessageAsFailedWhenItCannotBeSent() = runBlocking<Unit> {
        repository.insertMessage(pending("m1"))

        // no socket is open for the thread
        assertEquals(ListenableWorker.Result.failure(), work("m1"))
        assertEquals(2, stored("m1", 2).status)
    }

    companion object {
        /**
         * Set each time a test instance builds its repository, so InjectingApp can reach it
         * statically.
         */
        lateinit var current: MessagesThreadRepository
    }
}
