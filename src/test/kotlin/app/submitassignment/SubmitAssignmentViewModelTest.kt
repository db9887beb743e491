/*
 * Drives SubmitAssignmentViewModel against a MockWebServer that answers the assignment fetch and
 * the submission post. The repositories are real and share one Retrofit instance and an in-memory
 * Room database. Each test builds a fresh view model, loads assignment a1 and runs the main looper
 * until the load settles, then checks the title, the draft, change tracking or the submit outcome.
 * The dispatcher reads the fields submission and submitStatus on every request, so reassigning
 * them mid-test changes what the next load or submit sees. JUnit gives each test its own instance,
 * so the server, database and auth repository never carry over between tests.
 */
package app.submitassignment

import android.view.LayoutInflater
import androidx.room.Room
import app.assignment.attachments.AttachmentType
import app.assignment.attachments.AttachmentUi
import app.assignment.attachments.AttachmentUiMapper
import app.assignment.attachments.FileType
import app.assignments.api.AssignmentApi
import app.assignments.dto.AssignmentMapper
import app.attachments.AttachmentsApi
import app.attachments.AttachmentsRepository
import app.auth.AuthApi
import app.auth.AuthInterceptor
import app.auth.AuthRepository
import app.base3.formatDate
import app.base3.formatTime
import app.chat.socket.SocketLeaseFactory
import app.classes.remote.ClassDataSources
import app.classes.repository.ClassesRepository
import app.databinding.AssignmentAttachmentListItemBinding
import app.messages.api.MessagesApi
import app.messages.mapper.MessageThreadMapper
import app.messages.thread.MessagesThreadRepository
import app.network.interceptor.RequestHeaderInterceptor
import app.rooms.RoomsInfoRepository
import authmapper.AuthMapper
import classes.ClassesAPI
import com.branelor.app.submit_assignment.SubmitAssignmentState
import com.branelor.duquoinil.R
import com.branelor.rooms.message_thread.provider.repository.local.MessageThreadDB
import java.util.Base64
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import preferences.SharedPreferencesStore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import rooms.RoomsInfoApi
import submission.SubmitAssignmentAPI

/** The submit-assignment screen's state as the assignment loads, is edited and is turned in. */
@RunWith(RobolectricTestRunner::class)
class SubmitAssignmentViewModelTest {
    /**
     * This JSON is spliced into the assignment body on every request, so reassigning it before the
     * next load changes the submission the view model sees. The default is an unsubmitted draft
     * whose response is "old".
     */
    private var submission = """{"id":"s1","turnedIn":false,"reviewed":false,"content":{"content":"old"}}"""
    /**
     * The HTTP status for POST /v1/submissions, read on every request; setting it to 500 drives
     * the error path.
     */
    private var submitStatus = 200
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Paths are matched exactly, query included. Any other request, such as the attachment
            // DELETE, gets a default empty response.
            override fun dispatch(request: RecordedRequest) = when {
                request.path == "/v1/assignments/a1" -> MockResponse().setBody(
                    """{"id":"a1","title":"Essay","teacher":{"id":"t1","userId":"u9","firstName":"Ann"},
                    "attachments":[{"id":"f0","public_url":"https://files.example/brief.pdf","fileName":"brief.pdf","mime_type":"application/pdf"}],
                    "links":["https://docs.example/x"],"fileRequired":true,"dueDate":"2024-03-05T14:30:00","submission":$submission}"""
                )
                // The body is the same for success and failure, so only the status code separates
                // the two outcomes the last test checks.
                request.path == "/v1/submissions" -> MockResponse().setResponseCode(submitStatus).setBody("""{"id":"a1"}""")
                else -> MockResponse()
            }
        }
        // Started inside the initializer so that server.url can be read by the properties below,
        // which initialize in declaration order.
        start()
    }
    /**
     * One base URL serves Retrofit, both interceptors and the socket factory.
     */
    private val url = server.url("/").toString()
    private val app = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(app, MessageThreadDB::class.java).build()
    private val retrofit = Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()
    private val interceptor = RequestHeaderInterceptor(url)
    /**
     * The view model and the message-thread repository share this one AuthRepository, so a token
     * set on it reaches every view model built afterwards in the same test.
     */
    private val auth = AuthRepository(0, retrofit.create(AuthApi::class.java), AuthMapper(), AuthInterceptor(url), interceptor, SharedPreferencesStore(app))
    private val roomsInfo = RoomsInfoRepository(retrofit.create(RoomsInfoApi::class.java))

    /**
     * Every call builds a new view model over the same server, so a reload after changing
     * submission starts from an empty state.
     */
    private fun viewModel() = SubmitAssignmentViewModel(
        app, auth,
        SubmitAssignmentRepository(retrofit.create(SubmitAssignmentAPI::class.java), AssignmentMapper()),
        ClassesRepository(retrofit.create(ClassesAPI::class.java), interceptor),
        MessagesThreadRepository(
            retrofit.create(MessagesApi::class.java), MessageThreadMapper(), db.getMessageDao(),
            SocketLeaseFactory(url, OkHttpClient()), auth, roomsInfo
        ),
        roomsInfo, AssignmentSubmissionMapper(AttachmentUiMapper()),
        AttachmentsRepository(retrofit.create(AttachmentsApi::class.java)),
        ClassDataSources(retrofit.create(AssignmentApi::class.java), AssignmentMapper())
    )

    @After fun stop() {
        db.close()
        server.shutdown()
    }

    /**
     * Polls up to 200 times with 20 ms sleeps, about four seconds, and runs pending main-looper
     * work each round. On timeout it returns without failing, so an unmet condition shows up in
     * the assertions that follow.
     */
    private fun settle(done: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Load completion is taken as the assignment id being a1 and the upload state being non-null;
     * the callers' assertions depend on both.
     */
    private fun loaded(viewModel: SubmitAssignmentViewModel) = viewModel.apply {
        setAssignment("a1")
        settle { mutableAssignment.value.id == "a1" && uploadState.value != null }
    }

    private fun file(id: String) = AttachmentUi(id, "$id.pdf", "https://files.example/$id.pdf", AttachmentType.FILE, FileType.PDF)

    @Test fun theAssignmentLoadsWithItsFilesAndLinksAndTheTitleFollowsTheUserAndTheSubmission() {
        val student = loaded(viewModel())
        with(student.mutableAssignment.value) {
            assertEquals(listOf("brief.pdf", "docs.example"), attachments.map { it.fileName })
            val due = "2024-03-05T14:30:00"
            // The expected text uses the same formatDate and formatTime helpers, so it follows
            // whatever locale and zone formatting those apply.
            assertEquals("Due ${due.formatDate(false)} at ${due.formatTime()}", getFormattedDueDate())
        }
        assertEquals("Submit assignment", student.mutableTitle.value)
        assertEquals(SubmitAssignmentState.SUBMIT, student.uploadState.value)
        // The draft is seeded from the loaded submission's id and its content text.
        assertEquals(listOf("s1", "old"), listOf(student.draft.submissionId, student.draft.response))

        // Now marked turned in, which the next freshly loaded view model shows as a resubmit.
        submission = """{"id":"s1","turnedIn":true,"reviewed":false}"""
        assertEquals("Resubmit assignment", loaded(viewModel()).mutableTitle.value)

        // a guardian only views it, whatever the submission
        auth.setUserToken("h." + Base64.getUrlEncoder().encodeToString("""{"rooms_role":"guardian"}""".toByteArray()) + ".s")
        // The token set just above is three dot-separated parts; the middle part is URL-safe
        // Base64 of JSON giving rooms_role guardian.
        val guardian = loaded(viewModel())
        assertEquals("View assignment", guardian.mutableTitle.value)
        // For a guardian, isEnabled is never set.
        assertEquals(null, guardian.isEnabled.value)
    }

    @Test fun editsCountAsChangesUntilUndoneAndARemovedUploadIsDeletedOnTheServer() {
        val viewModel = loaded(viewModel())
        // updateHasChanges has to run before hasChanges is read, so this helper does both.
        fun changed() = viewModel.run { updateHasChanges(); hasChanges.value }

        // the screen shows the response turned in before
        viewModel.mutableFormText.value = "old"
        // Text equal to the loaded response counts as no change.
        assertEquals(false, changed())
        viewModel.mutableFormText.value = "new"
        assertEquals(true, changed())
        viewModel.mutableFormText.value = "old"
        // The text is back to "old", yet the added attachment alone still counts as a change.
        viewModel.addAttachment(file("f9"))
        assertEquals(true, changed())

        // the row's remove button
        val row = AssignmentAttachmentListItemBinding.inflate(LayoutInflater.from(app), null, false)
            .also { it.setViewModel(viewModel) }
        // The holder wraps a real inflated row bound to this view model. Removing the only added
        // attachment returns the state to unchanged.
        RemoveAttachmentTask(AttachmentsAdapter.AttachmentViewHolder(row), file("f9")).invoke()
        assertEquals(false, changed())
        // Requests are taken in arrival order until the DELETE appears. If takeRequest waits five
        // seconds and returns null, the sequence ends and first throws.
        val delete = generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }.first { it.method == "DELETE" }
        // The removed ids go in attachment_ids as a bracketed list, URL-encoded, so [f9] becomes
        // %5Bf9%5D.
        assertEquals("/v1/assignments/attachments?attachment_ids=%5Bf9%5D", delete.path)
    }

    @Test fun submittingTurnsInTheResponseAndTheAttachmentIdsAndReportsTheOutcome() {
        val viewModel = loaded(viewModel())
        viewModel.mutableFormText.value = "answer"
        viewModel.addAttachment(file("f1"))

        // submit works in the background, so the test waits until a success message appears.
        viewModel.submit()
        settle { viewModel.successMessage.value != null }

        assertEquals(R.string.submit_assignment_success, viewModel.successMessage.value)
        val post = generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }.first { it.method == "POST" }
        // The posted body combines the submission id from the load, the typed response and the ids
        // of the added attachments.
        assertEquals("""{"submissionId":"s1","response":"answer","attachmentIds":["f1"]}""", post.body.readUtf8())

        // The next POST now fails, and the same view model has to report it.
        submitStatus = 500
        viewModel.submit()
        settle { viewModel.errorMessage.value != null }
        assertEquals(R.string.submit_assignment_error, viewModel.errorMessage.value)
        // Loading is cleared after the failure.
        assertTrue(viewModel.isLoading.value == false)
    }
}
