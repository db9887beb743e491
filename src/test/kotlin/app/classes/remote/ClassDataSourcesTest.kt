/*
 * Tests ClassDataSources over Retrofit against MockWebServer, with a client whose
 * RequestHeaderInterceptor is also handed to a ClassesRepository. The first test selects a class
 * through that repository, expects the class id in the assignments path, and maps the returned
 * page through AssignmentAttachmentsMapper into UI items. Each source call returns a flow, and
 * last() collects it to its final emission, so earlier emissions are not checked.
 */
package app.classes.remote

import app.api.provider.Resource
import app.assignment.attachments.AttachmentType
import app.assignment.attachments.AttachmentUiMapper
import app.assignment.attachments.FileType
import app.assignments.api.AssignmentApi
import app.assignments.dto.AssignmentMapper
import app.assignments.list.AssignmentAttachmentsMapper
import app.classes.model.ClassModel
import app.classes.repository.ClassesRepository
import app.network.interceptor.RequestHeaderInterceptor
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import model.AssignmentFilter
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class ClassDataSourcesTest {
    private val server = MockWebServer().apply { start() }
    /**
     * One instance, shared by the client and by the repository built in the first test.
     */
    private val interceptor = RequestHeaderInterceptor(server.url("/").toString())
    private val retrofit = Retrofit.Builder().baseUrl(server.url("/"))
        .client(OkHttpClient.Builder().addInterceptor(interceptor).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val sources = ClassDataSources(retrofit.create(AssignmentApi::class.java), AssignmentMapper())
    private val mapper = AssignmentAttachmentsMapper(AttachmentUiMapper())

    @After fun stop() = server.shutdown()

    @Test fun listsTheSelectedClassesAssignmentsPageWithFilesThenLinks() = runBlocking {
        // Selecting class c7 here is what puts c7 into the assignments path asserted below.
        ClassesRepository(retrofit.create(classes.ClassesAPI::class.java), interceptor).selectClass(ClassModel(className = "Math", id = "c7"))
        server.enqueue(MockResponse().setBody("""{"assignments":[{"id":"a1","title":"Essay","teacher":{"id":"t1","firstName":"Ann"},
            "attachments":[{"id":"f1","public_url":"https://files.example/f.pdf","fileName":"f.pdf","mime_type":"application/pdf"}],
            "links":["https://docs.example/x"],"submission":{"id":"s1","turnedIn":true,"content":{"content":"done"}}}],
            "pagination":{"total":"41"},"nextCursor":"p2"}"""))

        // An empty page token with size 20 asks for the first page; the filter is first turned
        // into its API form by the mapper.
        val page = sources.getAssignments("", 20, mapper.toApiFilter(AssignmentFilter.NeedsAction)).last()

        // The empty page_token is still sent, and NeedsAction goes out as
        // ASSIGNMENT_FILTER_NEEDS_ACTION.
        assertEquals("/v1/classes/c7/assignments?page_token=&page_size=20&filter=ASSIGNMENT_FILTER_NEEDS_ACTION", server.takeRequest().path)
        // The cast throws if the last emission was an error, and it lets the lines below read
        // data.
        page as Resource.ApiResultSuccess
        // an absent page number is the first page; the next cursor is the next page's token
        assertEquals(listOf("p2", "41", "1"), listOf(page.data.nextPage, "${page.data.totalMaterials}", "${page.data.page}"))
        val assignment = mapper.toAssignmentUiList(page.data).single()
        assertEquals(listOf("a1", "Essay", "Ann", "s1", "true", "done"), with(assignment) {
            listOf(id, title, teacher.firstName, submission.id, "${submission.turnedIn}", submission.content)
        })
        assertEquals(
            listOf(AttachmentType.FILE to FileType.PDF, AttachmentType.LINK to FileType.LINK),
            assignment.attachments.map { it.attachmentType to it.fileType }
        )
    }

    @Test fun aFailedAssignmentFetchIsAnErrorWithTheStatusCode() = runBlocking {
        // A 404 with no body.
        server.enqueue(MockResponse().setResponseCode(404))

        val result = sources.fetchAssignment("a9").last()

        assertEquals("/v1/assignments/a9", server.takeRequest().path)
        // The HTTP status is carried on the error.
        assertEquals(404, (result as Resource.ApiResultError).code)
    }
}
