/*
 * Checks MessagesListRepository against one MockWebServer that serves both the REST calls and a
 * websocket upgrade. The main test first gives RoomsInfoRepository the user u1 and selects class
 * c7 in ClassesRepository, then builds the repository, so the subscribe frame checked later is
 * made from that user and class. It then fetches one page and checks the mapped thread. Next it
 * starts listening on the socket and waits until the pushed thread lands in MessagesDao. The other
 * two tests call ChatMapper directly with the same thread JSON.
 */
package app.messages.repository

import app.api.provider.Resource
import app.chat.mapper.ChatMapper
import app.chat.socket.SocketLeaseFactory
import app.classes.model.ClassModel
import app.classes.repository.ClassesRepository
import app.messages.api.MessagesApi
import app.network.interceptor.RequestHeaderInterceptor
import app.rooms.RoomsInfoRepository
import classes.ClassesAPI
import com.google.gson.Gson
import dto.TeacherDto
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.last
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import rooms.RoomsInfoApi

/** The class's chat list: a fetched page, and threads pushed on the chat-list channel. */
@RunWith(RobolectricTestRunner::class)
class MessagesListRepositoryTest {
    private val server = MockWebServer().apply { start() }
    private val url = server.url("/").toString()
    private val retrofit = Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()
    /**
     * IO scope that runs the socket listener; stop() cancels it so the listener does not outlive
     * the test.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Shared by all tests: the user u1 is one of three participants, and the counts are JSON
     * strings.
     */
    private val thread = """{"threadId":"t1","classId":"c7","title":"Essay help","attachmentCount":"0",
        "lastMessage":{"content":"See you","createdAt":"2024-01-02T10:00:00.0Z"},"unreadMessages":true,
        "participants":[{"id":"u1","firstName":"Me"},{"id":"p2","firstName":"Ann","lastName":"Lee"},{"id":"p3","firstName":"Bo"}]}"""

    @After fun stop() {
        scope.cancel()
        server.shutdown()
    }

    @Test fun listsTheSelectedClassesThreadsAndStoresPushedOnes() = runBlocking {
        val dao = MessagesDao()
        val rooms = RoomsInfoRepository(retrofit.create(RoomsInfoApi::class.java))
        server.enqueue(MockResponse().setBody("""{"organizationId":"o1","userId":"u1"}"""))
        // Consumes the first enqueued response, which gives the repository user id u1.
        rooms.fetchRoomsInfo()
        val classes = ClassesRepository(retrofit.create(ClassesAPI::class.java), RequestHeaderInterceptor(url))
        classes.selectClass(ClassModel(className = "Math", id = "c7"))
        val repository = MessagesListRepository(
            retrofit.create(MessagesApi::class.java), dao, ChatMapper(), classes, rooms,
            NetworkMonitor(RuntimeEnvironment.getApplication()), SocketLeaseFactory(url, OkHttpClient()),
        )
        // A page with a next-page token and totals given as strings.
        server.enqueue(MockResponse().setBody("""{"nextPageToken":"n2","pageInfo":{"totalCount":"3","totalPages":"2"},"data":[$thread]}"""))

        // last() waits for the flow to end, and the cast takes its final emission as a success;
        // any other result type throws here.
        val page = repository.fetchMessagesList(false, "c7", 1).last() as Resource.ApiResultSuccess
        // Drops the rooms-info request recorded first, so the next one taken is the threads fetch.
        server.takeRequest()
        assertEquals("/v1/classes/c7/chat_threads?page=1", server.takeRequest().path)
        // the user is left out of the thread's names
        assertEquals(listOf("Essay help", "See you", "Ann Lee, Bo", "3"), with(page.data.chatThreads.single()) {
            // totalParticipants still counts all three, the user included, while the names leave
            // the user out.
            listOf(title, lastMessageSent, participantsNames.joinToString(), "$totalParticipants")
        })

        // The next connection is upgraded: the server sends a welcome on open and answers the
        // client's subscribe with one pushed thread.
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send("""{"type":"welcome"}""")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // subscribed to the user's chat list of the class: Base64 of "u1,c7"
                assertEquals("""{"identifier":"{\"chatSubscription\":\"dTEsYzc=\"}","command":"subscribe"}""", text)
                webSocket.send("""{"identifier":"x","message":$thread}""")
            }
        }))
        repository.listenToIncomingMessagesFromService(scope)
        // Polls the DAO every 50 ms and gives up after 10 s.
        val stored = withTimeout(10_000) {
            while (dao.loadMessages("c7").isEmpty()) delay(50)
            dao.loadMessages("c7").single()
        }
        assertEquals(listOf("t1", "Ann Lee, Bo"), listOf(stored.id, stored.participantsNames.joinToString()))
    }

    @Test fun aPushedThreadWithoutAnAttachmentCountIsRead() {
        // Removes the attachmentCount field so the mapper gets a thread without it; age must then
        // read 0.
        val pushed = Gson().fromJson(thread.replace(""""attachmentCount":"0",""", ""), TeacherDto::class.java)
        assertEquals(listOf("t1", "0"), with(ChatMapper().toTeacherDetail(pushed, "u1")) { listOf(id, "$age") })
    }

    @Test fun aPushedThreadsLastMessageIsAtItsUtcTimeOnADeviceElsewhere() {
        val zone = TimeZone.getDefault()
        // A zone with a nonzero UTC offset, so a parse that depended on the device zone would
        // shift the stored time.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"))
        try {
            val detail = ChatMapper().toTeacherDetail(Gson().fromJson(thread, TeacherDto::class.java), "u1")
            // 2024-01-02T10:00:00Z
            assertEquals(1704189600000L, detail.date.time)
            // The stored string keeps the server's exact text, one fractional digit and Z, and is
            // not reformatted.
            assertEquals("2024-01-02T10:00:00.0Z", MessagesDao().apply { insert(detail) }.loadMessages("c7").single().lastMessageSentAt)
        } finally {
            // Restored in finally so later tests run in the original default zone.
            TimeZone.setDefault(zone)
        }
    }
}
