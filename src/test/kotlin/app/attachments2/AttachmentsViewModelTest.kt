/*
 * Runs the view model against a local MockWebServer through a real Retrofit client, so each test
 * enqueues the server's answers in the order the requests are expected. Asynchronous results are
 * awaited by idling Robolectric's main looper and sleeping, up to 200 rounds of 20 ms, until the
 * LiveData under test changes. The last test also inflates the sheet's layout to check which
 * buttons its bindings show.
 */
package app.attachments2

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.attachments.AttachmentsApi
import app.attachments.AttachmentsRepository
import app.attachments.mapping.AttachmentMapper
import app.imageeditor.ImageEdit
import com.branelor.duquoinil.R
import com.branelor.duquoinil.databinding.AttachmentDialogFragmentBinding
import java.io.ByteArrayInputStream
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The attachment sheet: uploading a file, the limits, and the buttons its view model shows. */
@RunWith(RobolectricTestRunner::class)
class AttachmentsViewModelTest {
    /**
     * Started at construction so its URL can serve as Retrofit's base URL, and shut down after
     * each test.
     */
    private val server = MockWebServer().apply { start() }
    private val retrofit = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
    /**
     * The repository and mapper are real, so requests go out exactly as the API interface builds
     * them.
     */
    private val viewModel = AttachmentsViewModel(AttachmentsRepository(retrofit.create(AttachmentsApi::class.java)), AttachmentMapper())

    @After fun stop() = server.shutdown()

    @Test fun aFileIsRecordedThenItsBytesGoToTheReturnedAddressAndItBecomesTheSelectedAttachment() {
        // The upload address points back at the same server, so the byte upload is recorded too.
        val upload = server.url("/bucket/f1").toString()
        // The first answer creates the record and the second, an empty 200, accepts the bytes.
        server.enqueue(MockResponse().setBody("""{"id":"f1","presigned_url":"$upload","public_url":"https://files.example/f1","file_name":"notes.txt"}"""))
        server.enqueue(MockResponse())
        // The source id becomes part of the record's path, so "assignments" gives
        // /v1/assignments/attachments.
        viewModel.setSourceId("assignments")

        val dir = Files.createTempDirectory("pictures").toString()
        viewModel.uploadAttachment(ByteArrayInputStream("my notes".toByteArray()), dir, Document("notes.txt"), "notes.txt")
        // Polls for about four seconds at most, idling the main looper so values posted from
        // background work reach the LiveData.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (viewModel.selectedAttachment.value != null) break
            Thread.sleep(20)
        }

        // takeRequest waits up to five seconds and returns requests in arrival order, so the first
        // is the record creation.
        val record = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST /v1/assignments/attachments", "${record.method} ${record.path}")
        assertEquals("notes.txt", com.google.gson.JsonParser.parseString(record.body.readUtf8()).asJsonObject["file_name"].asString)
        val bytes = server.takeRequest(5, TimeUnit.SECONDS)!!
        // Method, path and body are joined into one string so a single comparison checks all
        // three.
        assertEquals("PUT /bucket/f1 my notes", "${bytes.method} ${bytes.path} ${bytes.body.readUtf8()}")
        assertEquals("https://files.example/f1", viewModel.selectedAttachment.value!!.public_url)
        // The attachments list now holds exactly the new upload's id.
        assertEquals(listOf("f1"), viewModel.attachments.value!!.map { it.id })
        assertEquals(R.string.success_message, viewModel.successMessageId.value)
    }

    /**
     * Stops on either message, so the failure tests can share it.
     */
    private fun awaitAnswer() {
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (viewModel.errorMessageId.value != null || viewModel.successMessageId.value != null) break
            Thread.sleep(20)
        }
    }

    @Test fun aPictureThatDoesNotDecodeIsAnErrorAndNothingIsUploaded() {
        // As on a device, bytes that are no picture decode to no bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        server.enqueue(MockResponse().setBody("""{"id":"f2","presigned_url":"${server.url("/bucket/f2")}","public_url":"https://files.example/f2","file_name":"leaf.jpg"}"""))
        server.enqueue(MockResponse())
        viewModel.setSourceId("assignments")

        val dir = Files.createTempDirectory("pictures").toString()
        // The test expects these bytes, sent as an ImageEdit item, to end in the error message
        // with an empty attachments list.
        viewModel.uploadAttachment(ByteArrayInputStream("no picture".toByteArray()), dir, ImageEdit(Uri.EMPTY, "", "A leaf", true, 0, null), "leaf.jpg")
        awaitAnswer()

        assertEquals(R.string.error_message, viewModel.errorMessageId.value)
        // Both answers were enqueued, but no attachment is recorded.
        assertEquals(listOf<String>(), viewModel.attachments.value!!.map { it.id })
    }

    @Test fun aFileWithNoFolderToCopyItIntoIsAnError() {
        server.enqueue(MockResponse().setBody("""{"id":"f3","presigned_url":"${server.url("/bucket/f3")}","public_url":"https://files.example/f3","file_name":"notes.txt"}"""))
        viewModel.setSourceId("assignments")

        // The folder is null. Only the record answer is enqueued, and the test expects the error
        // message.
        viewModel.uploadAttachment(ByteArrayInputStream("my notes".toByteArray()), null, Document("notes.txt"), "notes.txt")
        awaitAnswer()

        assertEquals(R.string.error_message, viewModel.errorMessageId.value)
    }

    @Test fun theTenthLinkReachesTheLimitAndAnEleventhIsNotAdded() {
        // Nine pending links plus one reach ten. The eleventh is not added, pendingAttachment
        // stays the tenth, and the limit flag turns true.
        viewModel.setPendingAttachments(ArrayList((1..9).map { Link("https://example.org/$it") }))
        viewModel.addPendingAttachment(Link("https://example.org/10"))
        viewModel.addPendingAttachment(Link("https://example.org/11"))
        // One idle delivers values posted to the main thread before the assertions read them.
        ShadowLooper.idleMainLooper()

        assertEquals(10, viewModel.pendingAttachments.value!!.size)
        assertEquals(Link("https://example.org/10"), viewModel.pendingAttachment.value)
        assertEquals(true, viewModel.pendingLimitReached.value)
    }

    @Test fun theSheetHidesItsLinkButtonsWhenAskedAndShowsProgressWhileUploading() {
        // A set-up activity serves as the lifecycle owner, so LiveData-driven expressions in the
        // layout update.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val binding = AttachmentDialogFragmentBinding.inflate(LayoutInflater.from(activity))
        binding.lifecycleOwner = activity
        binding.viewModel = viewModel
        binding.executePendingBindings()
        // At first the link icon and cloud link button are visible and the upload progress is
        // gone.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(binding.linkIcon.visibility, binding.cloudLinkButton.visibility, binding.uploadImages.visibility))

        viewModel.hideLinksLive.value = true
        // The stream and folder are null. The test waits only for isLoadingLive to turn true, not
        // for the upload's result.
        viewModel.uploadAttachment(null, null, Document("notes.txt"), "notes.txt")
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (viewModel.isLoadingLive.value == true) break
            Thread.sleep(20)
        }
        // The bindings are run by hand so the views reflect the new LiveData values before they
        // are checked.
        binding.executePendingBindings()
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE),
            listOf(binding.linkIcon.visibility, binding.cloudLinkButton.visibility, binding.uploadImages.visibility))
    }
}
