/*
 * Checks that a message, its author and a thread membership stored in an in-memory MessageThreadDB
 * come back through three DAO queries. The database is built on Robolectric's application context
 * and closed after each test.
 */
package app.assignments.dao

import androidx.room.Room
import chat.entity.AssociationEntity
import chat.entity.AttachmentEntity
import chat.entity.MessageAndParticipant
import chat.entity.MessageEntity
import chat.entity.ParticipantByChatThread
import chat.entity.ParticipantChatThreadEntity
import chat.entity.ParticipantEntity
import com.branelor.rooms.message_thread.provider.repository.local.MessageThreadDB
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatDaoImplTest {
    /**
     * The database is in memory and built per test instance, so no rows carry over between tests.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MessageThreadDB::class.java).build()

    @After fun close() = db.close()

    @Test fun readsBackAMessageWithItsAuthorAndTheThreadMembers() = runBlocking {
        val dao = db.getMessageDao()
        val author = ParticipantEntity("p1", "Ann", "Lee", "ann@example.org", "https://img.example/1", "STAFF")
        val message = MessageEntity(
            "m1", "t1", "Hello", "2024-01-02T10:00:00Z",
            listOf(AttachmentEntity("a1", "alt", "f.pdf", "application/pdf", "https://files.example/f.pdf")),
            AssociationEntity("as1", "Essay", "RESOURCE_TYPE_ASSIGNMENT"), 1, "p1",
        )
        // as MessagesThreadRepository.insertMessage stores a message
        dao.insertParticipant(author)
        // Links thread t1 to participant p1, and getSubmissions reads this pair back.
        dao.insertParticipantChatThread(ParticipantChatThreadEntity("t1", "p1"))
        // The message names thread t1 and author id p1, which tie it to the participant and link
        // inserted above.
        dao.insertMessage(message)

        // The summary is looked up by message id, observeAssignments gives the thread's messages
        // and first takes its current list, and getSubmissions pairs each thread link with its
        // participant.
        assertEquals(MessageAndParticipant(message, author), dao.findAssignmentSummary("m1"))
        assertEquals(listOf(MessageAndParticipant(message, author)), dao.observeAssignments("t1").first())
        assertEquals(listOf(ParticipantByChatThread(ParticipantChatThreadEntity("t1", "p1"), author)), dao.getSubmissions("t1"))
    }
}
