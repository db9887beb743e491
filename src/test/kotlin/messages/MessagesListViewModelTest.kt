/*
 * Drives the class's chat list end to end under Robolectric. A MockWebServer answers a websocket
 * path, the user path and the thread list of class c7. Real Retrofit repositories feed
 * MessagesListViewModel, and the fragment layout binds through MessagesListAdapter as the fragment
 * wires it. The test idles the main looper until the rows exist, reads their texts, then taps the
 * group row and reads the navigation event it posts. A second test binds a compact row directly
 * and then clears its item.
 */
package messages

import android.graphics.Typeface
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.base3.NavigationEvent
import app.chat.mapper.ChatMapper
import app.chat.socket.SocketLeaseFactory
import app.classes.model.ClassModel
import app.classes.repository.ClassesRepository
import app.databinding2.ChatFragmentBinding
import app.databinding2.ChatItemCompactBinding
import app.messages.api.MessagesApi
import app.messages.model.ParticipantUI
import app.messages.repository.MessagesDao
import app.messages.repository.MessagesListRepository
import app.messages.repository.NetworkMonitor
import app.messages.ui.models.ChatItem
import app.messages.ui.models.ParticipantFormatter
import app.network.interceptor.RequestHeaderInterceptor
import app.rooms.RoomsInfoRepository
import classes.ClassesAPI
import com.branelor.duquoinil.R
import com.branelor.rooms.message_thread.ui.models.ThreadUI
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import rooms.RoomsInfoApi

/** The class's chat list: its threads as rows, and a row opening its thread. */
@RunWith(RobolectricTestRunner::class)
class MessagesListViewModelTest {
    /**
     * Builds one thread's JSON with the caller u1 always first, and appends any extra participant
     * objects after it. unreadMessages is true only for id "t1". For example, thread("t2", at, p4)
     * gives participants u1 and p4, and t2 is read.
     */
    private fun thread(id: String, at: String, vararg others: String) =
        """{"threadId":"$id","classId":"c7","title":"T$id","attachmentCount":"0","unreadMessages":${id == "t1"},
        "lastMessage":{"content":"See you","createdAt":"$at"},
        "participants":[{"id":"u1","firstName":"Me","participantType":"PARTICIPANT_TYPE_STUDENT"}${others.joinToString("") { ",$it" }}]}"""

    /**
     * Any path not listed gets a 404, so a request the test does not expect fails instead of being
     * silently answered.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/cable" -> MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        webSocket.send("""{"type":"welcome"}""")
                    }

                    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                        webSocket.close(code, null)
                    }
                })
                "/v1/users/me" -> MockResponse().setBody("""{"organizationId":"o1","userId":"u1"}""")
                "/v1/classes/c7/chat_threads?page=1" -> MockResponse().setBody(
                    """{"pageInfo":{"totalCount":"2","totalPages":"1"},"data":[
                    ${thread("t2", "2024-01-01T09:00:00.0Z", """{"id":"p4","firstName":"Cy","lastName":"Dee","participantType":"PARTICIPANT_TYPE_STAFF"}""")},
                    ${thread("t1", "2024-01-02T10:00:00.0Z", """{"id":"p2","firstName":"Ann","lastName":"Lee"}""", """{"id":"p3","firstName":"Bo"}""")}]}"""
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
        // Starting inside the initializer means the server already runs when url and retrofit
        // below are built from it; moving this after them would break both.
        start()
    }
    private val url = server.url("/").toString()
    private val retrofit = Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()

    /**
     * The server is shut down after each test, so no port or socket outlives it.
     */
    @After fun stop() = server.shutdown()

    /**
     * Polls up to 400 times. Each round advances the main looper's clock by 50 ms, then sleeps 20
     * ms of real time so OkHttp's threads can deliver. The first non-null value is returned;
     * otherwise the test fails after roughly 400 × 70 ms, about 28 s.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test fun listsTheClassesThreadsAsGroupAndOneToOneRowsAndOpensATappedOne() {
        val app = RuntimeEnvironment.getApplication()
        // The rooms info is fetched, blocking, before MessagesListRepository receives the
        // repository.
        val rooms = RoomsInfoRepository(retrofit.create(RoomsInfoApi::class.java)).also { runBlocking { it.fetchRoomsInfo() } }
        val classes = ClassesRepository(retrofit.create(ClassesAPI::class.java), RequestHeaderInterceptor(url))
        // Choosing c7 matters because the only thread list the server answers is c7's. The class
        // name also becomes the screen's subtitle.
        classes.selectClass(ClassModel(className = "Math", id = "c7"))
        val repository = MessagesListRepository(
            retrofit.create(MessagesApi::class.java), MessagesDao(), ChatMapper(), classes, rooms,
            NetworkMonitor(app), SocketLeaseFactory(url, OkHttpClient()),
        )
        val viewModel = MessagesListViewModel(repository, ParticipantFormatter(), classes)

        // the screen as MessagesListFragment wires it
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val binding: ChatFragmentBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.messages_list_fragment, null, false)
        binding.lifecycleOwner = activity
        binding.viewModel = viewModel
        val adapter = MessagesListAdapter(viewModel)
        binding.rvMessages.adapter = adapter
        // The paged list reaches the adapter only through this observer, tied to the activity's
        // lifecycle.
        viewModel.pagedList.observe(activity) { adapter.submitList(it) }
        activity.setContentView(binding.root)

        // the latest conversation first: the group row names the others, the one-to-one row gives the other's role
        val group = await { binding.rvMessages.findViewHolderForAdapterPosition(0) as? MessagesListAdapter.GroupItemViewHolder }
        val single = await { binding.rvMessages.findViewHolderForAdapterPosition(1) as? MessagesListAdapter.ItemViewHolder }
        // Pending bindings on the screen and both rows are run now, so the texts and typefaces
        // read below are current.
        binding.executePendingBindings()
        group.binding.executePendingBindings()
        single.binding.executePendingBindings()
        // t1 has two others besides the caller, so it is a group row. Their names are joined with
        // a comma and no space, and the title is bold because t1 is unread.
        assertEquals(listOf("Tt1", "Ann Lee,Bo", "${Typeface.BOLD}"), with(group.binding) { listOf("${tvName.text}", "${tvParticipants.text}", "${tvName.typeface?.style ?: 0}") })
        // t2 has one other, a staff member, so its row gives the role "Staff" and the name "Cy
        // Dee". Style 0 means the title is not bold.
        assertEquals(listOf("Tt2", "Staff", "Cy Dee", "0"), with(single.binding) { listOf("${tvName.text}", "${tvProfile.text}", "${tvSubtitle.text}", "${tvName.typeface?.style ?: 0}") })
        assertEquals(listOf("Math", View.GONE), listOf("${binding.tvSubtitle2.text}", binding.tvFooter.visibility))

        // The tap posts a ToDirections event. Its ThreadUI lists p2 and p3 but not the caller u1.
        group.itemView.performClick()
        val event = viewModel.state.value!!.getContentIfNotHandled() as NavigationEvent.ToDirections
        assertEquals(
            MessagesToThreadArgs(ThreadUI("t1", listOf(ParticipantUI("p2", "Ann Lee"), ParticipantUI("p3", "Bo")))),
            event.directions
        )
        // Releases the repository's socket provider before stop shuts the server down.
        repository.socketProvider.release()
    }

    @Test fun aRowWhoseItemIsClearedShowsNoRole() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val row = ChatItemCompactBinding.inflate(LayoutInflater.from(activity), null, false)
        // A filled row with a staff role is bound first, so the check below shows that a null item
        // empties both texts instead of keeping the old ones.
        row.item = ChatItem("t2", "Tt2", 2, "", false, listOf("Cy Dee"), listOf("p4"), null, R.string.staff_participant, "See you")
        row.executePendingBindings()
        row.item = null
        row.executePendingBindings()
        assertEquals(listOf("", ""), listOf("${row.tvName.text}", "${row.tvProfile.text}"))
    }
}
