/*
 * Inflates one row of the stream list through its data binding and gives it a StreamsViewModel.
 * The view model is built on a Retrofit client whose base URL points at the local host. Hand-made
 * posts are bound to the row. An assignment with one link shows its due date and attachments and
 * puts a navigation event in the view model's state when clicked. An announcement with no links
 * hides both, and a click leaves the state null.
 */
package app.streams.ui

import android.view.LayoutInflater
import android.view.View
import app.assignment.attachments.AttachmentUiMapper
import app.base3.NavigationEvent
import app.classes.repository.ClassesRepository
import app.network.interceptor.RequestHeaderInterceptor
import classes.ClassesAPI
import com.branelor.duquoinil.R
import com.branelor.duquoinil.databinding.StreamsListItemBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.StreamsRepository
import retrofit2.Retrofit
import streams.StreamsAPI
import streams.pagination.StreamsDataSourceFactory
import ui.AuthorUi
import ui.StreamMapper
import ui.StreamType
import ui.StreamUi

/** A post of the class stream: what its row shows, and that an assignment opens for submission. */
@RunWith(RobolectricTestRunner::class)
class StreamRowTest {
    /**
     * Retrofit needs a base URL to be built; these tests only bind rows and click them.
     */
    private val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/").build()
    /**
     * One mapper serves both post() and StreamMapper, so links become attachments the same way
     * everywhere.
     */
    private val mapper = AttachmentUiMapper()
    private val viewModel = StreamsViewModel(
        StreamsDataSourceFactory(StreamsRepository(retrofit.create(StreamsAPI::class.java)), StreamMapper(mapper)),
        ClassesRepository(retrofit.create(ClassesAPI::class.java), RequestHeaderInterceptor("http://127.0.0.1/")),
        StreamMapper(mapper)
    )
    /**
     * The row is inflated without a parent, so each test calls executePendingBindings itself
     * before checking any view.
     */
    private val row = StreamsListItemBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false)
        .also { it.setViewModel(viewModel) }

    /**
     * Only the id, the type and the links vary; each link becomes an attachment through fromLink.
     */
    private fun post(id: String, type: StreamType, links: List<String>) = StreamUi(
        id, AuthorUi("Ann Lee", "t1", ""), "", "Title", "<p>Body</p>", "MAR 5", "Due Mar 5", "2:30 PM", false, "u1", type,
        links.map(mapper::fromLink)
    )

    @Test fun anAssignmentShowsItsDueDateAndOpensForSubmission() {
        row.post = post("a1", StreamType.Assignment, listOf("https://docs.example/x"))
        row.executePendingBindings()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(row.dueDate.visibility, row.attachments.visibility))

        row.root.performClick()

        // The event has to be a ToDirections whose action leads to the submit assignment graph,
        // with the post's id passed as assignmentId.
        val directions = (viewModel.state.value!!.peekContent() as NavigationEvent.ToDirections).directions
        assertEquals(R.id.action_streamFragment_to_submit_assignment_nav_graph, directions.actionId)
        assertEquals("a1", directions.arguments.getString("assignmentId"))
    }

    @Test fun anAnnouncementWithoutAttachmentsHidesThemAndOpensNothing() {
        row.post = post("n1", StreamType.Announcements, emptyList())
        row.executePendingBindings()
        assertEquals(listOf(View.GONE, View.GONE), listOf(row.dueDate.visibility, row.attachments.visibility))

        row.root.performClick()

        // Nothing was ever posted to the state, so it is still null.
        assertNull(viewModel.state.value)
    }
}
