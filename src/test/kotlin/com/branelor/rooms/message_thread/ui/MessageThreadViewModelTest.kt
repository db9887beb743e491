/*
 * Wires the chat's repositories and MessageThreadViewModel by hand over a MockWebServer, an
 * in-memory Room database and Retrofit with Gson. The dispatcher answers the profile,
 * participants, thread-find and thread-create routes, and upgrades /cable to a WebSocket. Every
 * other request is recorded in a queue that body searches by path. Fields build in declaration
 * order: rooms info is fetched eagerly, class c7 is selected, and then the view model takes all of
 * them. await advances the main looper's clock so that LiveData and coroutines posted there make
 * progress, and stop tears down the socket, the database and the server after each test.
 */
package com.branelor.rooms.message_thread.ui

import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import app.api.provider.Resource
import app.auth.AuthApi
import app.auth.AuthInterceptor
import app.auth.AuthRepository
import app.chat.socket.SocketLeaseFactory
import app.classes.model.ClassModel
import app.classes.repository.ClassesRepository
import app.databinding.MessageThreadHeaderBindingImpl
import app.messages.api.MessagesApi
import app.messages.mapper.MessageThreadMapper
import app.messages.model.MessageUI
import app.messages.model.RecipientUI
import app.messages.thread.MessagesThreadRepository
import app.messages.ui.ChatSearchObserver
import app.messages.ui.CreateChatThreadCoroutine
import app.messages.ui.ThreadMapper
import app.network.interceptor.RequestHeaderInterceptor
import app.rooms.RoomsInfoRepository
import app.rooms.paging.MessageThreadBoundaryCallback
import app.rooms.paging.ThreadCallbackFactory
import authmapper.AuthMapper
import chat.Message
import chat.Participant
import classes.ClassesAPI
import com.branelor.duquoinil.R
import com.branelor.rooms.message_thread.provider.repository.local.MessageThreadDB
import com.branelor.rooms.message_thread.ui.header.ChatHeaderTextView
import com.google.gson.JsonParser
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.SharedPreferencesStore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import rooms.RoomsInfoApi

/** Writing in a class's chat: choosing recipients, starting a thread, resending and deleting a failed message. */
@RunWith(RobolectricTestRunner::class)
class MessageThreadViewModelTest {
    /**
     * Non-socket requests are kept in arrival order; body polls this queue up to the first match
     * and discards the entries before it.
     */
    private val requests = LinkedBlockingQueue<RecordedRequest>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                // Socket handshakes are left out so they never sit ahead of the REST requests that
                // body looks for.
                if (!path.startsWith("/cable")) requests.add(request)
                return when {
                    path.startsWith("/cable") -> MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                        override fun onOpen(webSocket: WebSocket, response: Response) {
                            // The socket greets each new connection with a welcome frame.
                            webSocket.send("""{"type":"welcome"}""")
                        }

                        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                            // A close from the client is answered with the same code, which
                            // completes the WebSocket closing handshake.
                            webSocket.close(code, null)
                        }
                    })
                    path == "/v1/users/me" -> MockResponse().setBody("""{"organizationId":"o1","userId":"u1","firstName":"Me"}""")
                    // Participants come in two groups and include the user u1 alongside Ann and
                    // Bo.
                    path.endsWith("/participants") -> MockResponse().setBody(
                        """{"participants":[[{"id":"u1","firstName":"Me","participantType":"student"},
                        {"id":"p2","firstName":"Ann","lastName":"Lee","participantType":"student"}],
                        [{"id":"p3","firstName":"Bo","lastName":"Stone","participantType":"staff"}]]}"""
                    )
                    // the chosen people share no thread yet
                    // an answer without the server's error body
                    path == "/v1/chat_threads/find" && "p3" in request.body.clone().readUtf8() -> MockResponse().setResponseCode(502)
                    // Any other find gets a 404 with a JSON error body, unlike the 502 above,
                    // which has none.
                    path == "/v1/chat_threads/find" -> MockResponse().setResponseCode(404).setBody("""{"message":"not found","code":5}""")
                    // Creating a thread answers with id t9 and Ann as its only participant.
                    path == "/v1/chat_threads" -> MockResponse().setBody(
                        """{"threadId":"t9","participants":[{"id":"p2","firstName":"Ann","lastName":"Lee","participantType":"student"}]}"""
                    )
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // The server starts during construction, since the url field below needs it running.
        start()
    }
    private val url = server.url("/").toString()
    private val app = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(app, MessageThreadDB::class.java).build()
    private val retrofit = Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()
    /**
     * Rooms info is fetched while the test object is built, so it is already loaded when the
     * repository and view model that take it are constructed.
     */
    private val rooms = RoomsInfoRepository(retrofit.create(RoomsInfoApi::class.java)).also { runBlocking { it.fetchRoomsInfo() } }
    private val repository = MessagesThreadRepository(
        retrofit.create(MessagesApi::class.java), MessageThreadMapper(), db.getMessageDao(),
        SocketLeaseFactory(url, OkHttpClient()),
        AuthRepository(0, retrofit.create(AuthApi::class.java), AuthMapper(), AuthInterceptor(url), RequestHeaderInterceptor(url), SharedPreferencesStore(app)),
        rooms,
    )
    /**
     * Selecting class c7 here is what makes the thread lookup below carry c7 as its classId.
     */
    private val classes = ClassesRepository(retrofit.create(ClassesAPI::class.java), RequestHeaderInterceptor(url))
        .apply { selectClass(ClassModel(className = "Math", id = "c7")) }
    private val viewModel = MessageThreadViewModel(rooms, repository, classes, ThreadMapper(), ThreadCallbackFactory(ThreadMapper(), repository))

    @After fun stop() {
        // The thread socket is stopped before the database and server it depends on are closed.
        viewModel.stopThreadSocket()
        db.close()
        server.shutdown()
    }

    /** Runs the main thread (advancing its clock) until [value] gives something. */
    private fun <T> await(value: () -> T?): T {
        // At most 400 rounds, each advancing the main clock by 50 ms and sleeping 20 ms of real
        // time: about 20 s of simulated time and 8 s of wall time before the timeout.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The non-local return hands back the first non-null value.
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * The poll sequence ends at null, so first throws if no recorded request has this path.
     */
    private fun body(path: String) = JsonParser.parseString(generateSequence { requests.poll() }.first { it.path == path }.body.readUtf8())

    @Test fun newThreadListsRecipientsFiltersThemAndSendsTheFirstMessageOnceTheThreadIsCreated() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The whole fragment layout is inflated and bound directly, without a fragment, so the
        // header binding can be driven by the view model.
        val binding = MessageThreadHeaderBindingImpl(null, LayoutInflater.from(activity).inflate(R.layout.message_thread_fragment, null))
        binding.lifecycleOwner = activity
        binding.viewModel = viewModel
        binding.executePendingBindings()
        // a new thread: the recipient search shows, the message field does not yet
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(binding.bottomBar, binding.threadList, binding.messageInputLayout).map { it.visibility })

        // everyone in the class but the user, until a typed name narrows them
        var recipients: List<RecipientUI> = emptyList()
        // until the class's members have loaded, the list is null
        viewModel.membersLiveData.observeForever { value: List<RecipientUI>? -> recipients = value.orEmpty() }
        // Two members are expected: Ann and Bo, with the user u1 left out of the three
        // participants.
        await { recipients.takeIf { it.size == 2 } }
        // While no thread exists, the message field serves as the recipient search.
        binding.messageEditText.setText("ann")
        assertEquals(listOf("p2"), await { recipients.takeIf { it.size == 1 } }.map { it.id })

        viewModel.selectRecipient(recipients.single())
        // takeIf returns null for false, so the wait runs until thread creation on send is turned
        // on after the find's 404.
        await { viewModel.createThreadOnSend.value.takeIf { it } }
        // clientId is the organizationId o1 that /v1/users/me returned.
        assertEquals(listOf("c7", "o1", "[\"p2\"]"), body("/v1/chat_threads/find").asJsonObject.let {
            listOf(it["classId"].asString, it["clientId"].asString, it["participantsIds"].toString())
        })

        // Thread creation with the first message runs inside the view model's scope.
        viewModel.viewModelScope.launch { CreateChatThreadCoroutine(viewModel, "Hello") }
        val sentId = await { viewModel.sentMessageId.value }
        assertEquals("[\"p2\"]", body("/v1/chat_threads").asJsonObject["participantIds"].toString())
        val stored = runBlocking { repository.getMessageById(sentId) }
        // The message is stored against t9 from the create answer, with status 1 and u1 as its
        // author.
        assertEquals(listOf("t9", "Hello", "1", "u1"), listOf(stored.chatThreadId, stored.content, "${stored.status}", stored.createdBy.id))

        // the thread now exists: its name heads the screen and the message field takes over
        binding.executePendingBindings()
        assertEquals(MessageThreadViewModel.ThreadMode.ExistingThread, viewModel.threadMode.value)
        // The header shows the name of the participant returned by thread creation.
        assertEquals("Ann Lee", binding.mboundView2.text.toString())
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(binding.bottomBar, binding.messageInputLayout).map { it.visibility })
    }

    @Test fun wiringTheRecipientQueryAgainKeepsNarrowingTheMembers() {
        var recipients: List<RecipientUI> = emptyList()
        viewModel.membersLiveData.observeForever { value: List<RecipientUI>? -> recipients = value.orEmpty() }
        await { recipients.takeIf { it.size == 2 } }
        // Calling onChanged again rewires the query; narrowing must still work afterwards.
        ChatSearchObserver(viewModel, 0).onChanged(null)
        viewModel.recipientQuery.value = "ann"
        assertEquals(listOf("p2"), await { recipients.takeIf { it.size == 1 } }.map { it.id })
    }

    @Test fun aHeaderTooLongForItsLineEndsInTheCountOfHiddenNamesWithinTheLine() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val header = ChatHeaderTextView(activity, null).apply {
            // The header is 60 px wide and one line, with END ellipsizing.
            layoutParams = ViewGroup.LayoutParams(60, ViewGroup.LayoutParams.WRAP_CONTENT)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        // Twelve comma-joined names are far wider than 60 px, so the header has to shorten them.
        header.text = (1..12).joinToString(", ") { "Member $it" }
        header.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val shown = "${header.text}"
        // The shown text must end in a plus sign followed by the count.
        assertTrue(shown, shown.contains(Regex("\\+\\d+$")))
        // The measured text has to fit within 60 px minus the left and right compound padding.
        assertTrue(shown, header.paint.measureText(shown) <= 60f - header.compoundPaddingLeft - header.compoundPaddingRight)
    }

    @Test fun theEndOfAThreadWithNoFurtherPageIsNotLeftLoading() {
        val callback = MessageThreadBoundaryCallback(viewModel.viewModelScope, repository, "t1").apply { cursor = "" }
        callback.onItemAtEndLoaded(MessageUI(id = "m1"))
        shadowOf(Looper.getMainLooper()).idle()
        // After the main looper idles, reaching the end with this cursor must leave loadState null
        // and not loading.
        assertNull(callback.loadState.value)
    }

    @Test fun aThreadWhoseMessagesCannotBeFetchedReportsTheError() {
        val callback = MessageThreadBoundaryCallback(viewModel.viewModelScope, repository, "t1")
        // With no messages loaded, the callback fetches thread t1, whose path falls to the
        // dispatcher's plain 404.
        callback.onZeroItemsLoaded()
        assertEquals(404, await { callback.loadState.value as? Resource.ApiResultError<*> }.code)
    }

    @Test fun aThreadLookupTheServerCannotAnswerEndsInAnErrorResult() = runBlocking<Unit> {
        // The p3 lookup gets the 502 without an error body, and single requires exactly one
        // emitted result.
        assertEquals(502, repository.findMessageThread("c7", "o1", listOf("p3")).single().code)
        // no server at all
        server.shutdown()
        // With the server shut down the request cannot connect, and the single result carries code
        // 99999 rather than an HTTP status.
        assertEquals(99999, repository.findMessageThread("c7", "o1", listOf("p2")).single().code)
    }

    @Test fun aFailedMessageIsQueuedAgainOnResendAndRemovedOnDelete() {
        // The failed message is stored first with status 2 so resend and delete act on a real row.
        runBlocking { repository.insertMessage(Message(id = "m5", chatThreadId = "t1", createdBy = Participant(id = "u1"), content = "Hi", status = 2)) }
        val failed = MessageUI(id = "m5", content = "Hi", chatThreadId = "t1", status = 2, createdBy = RecipientUI(id = "u1"))

        viewModel.resendMessage(failed)
        assertEquals("m5", await { viewModel.sentMessageId.value })
        // Resending moves the stored status from 2 to 1.
        assertEquals(1, runBlocking { repository.getMessageById("m5") }.status)

        viewModel.deleteMessage(failed)
        // await treats null as not ready yet, so the lookup is mapped to Unit only once nothing is
        // found for m5.
        await { runBlocking { repository.dao.findAssignmentSummary("m5") }.let { if (it == null) Unit else null } }
        assertNull(runBlocking { repository.dao.findAssignmentSummary("m5") })
    }
}
