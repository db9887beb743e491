/*
 * Room data access for participant rows and message rows. The annotated writes store, replace,
 * update or delete rows. The reads select participant rows either by id or by
 * participantability_id with type 'submissions', and return them together with related rows inside
 * one transaction. The methods at the end pass the same writes on under other names.
 */
package app.assignments.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import chat.entity.MessageAndParticipant
import chat.entity.MessageEntity
import chat.entity.ParticipantByChatThread
import chat.entity.ParticipantChatThreadEntity
import chat.entity.ParticipantEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AssignmentDao {

    /**
     * With REPLACE, a stored row that has the same primary key is deleted, and the new row is
     * inserted in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSubmissions(participant: List<ParticipantEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttachments(attachments: List<MessageEntity>)

    @Upsert
    suspend fun upsertAssignment(participant: ParticipantEntity)

    /**
     * When no row has this id, nothing is deleted and the call still completes normally.
     */
    @Query("delete from participant where id = :assignmentId")
    suspend fun deleteAssignment(assignmentId: String)

    @Transaction
    @Query("select * from participant where id is :assignmentId")
    fun observeAssignments(assignmentId: String): Flow<List<MessageAndParticipant>>

    /**
     * Returns null when no participant has this id.
     */
    @Transaction
    @Query("select * from participant where id is :assignmentId")
    suspend fun findAssignmentSummary(assignmentId: String): MessageAndParticipant?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttachment(attachments: MessageEntity): Long

    /**
     * Room finds the row to delete by the primary key of the given entity.
     */
    @Delete
    suspend fun deleteAttachment(attachment: MessageEntity)

    /**
     * Only rows whose type is the literal text 'submissions' are returned, so rows of any other
     * type under the same assignment are left out.
     */
    @Transaction
    @Query(
        "select * from participant where participantability_id is :assignmentId " +
            "and type is 'submissions'"
    )
    suspend fun getSubmissions(assignmentId: String): List<ParticipantByChatThread>

    @Transaction
    @Query("delete from participant where id =:submissionId")
    suspend fun deleteSubmission(submissionId: String)

    /**
     * Same filter as getSubmissions, ordered so that rows with lower read values come first.
     */
    @Transaction
    @Query(
        "select * from participant where participantability_id is :assignmentId " +
            "and type is 'submissions' order by read asc"
    )
    /**
     * Room invalidates the DataSources this factory creates whenever the queried tables change, so
     * the paged list reloads.
     */
    fun pagedAttachments(assignmentId: String): DataSource.Factory<Int, MessageAndParticipant>

    @Transaction
    @Update
    suspend fun updateAssignment(participant: ParticipantChatThreadEntity)

    @Transaction
    @Update
    suspend fun updateAssignments(participants: List<ParticipantChatThreadEntity>)

    /**
     * The writes above under the names that the messages' repositories call.
     */
    suspend fun insertParticipants(participant: List<ParticipantEntity>) = insertSubmissions(participant)

    suspend fun insertMessages(attachments: List<MessageEntity>) = insertAttachments(attachments)

    suspend fun insertParticipant(participant: ParticipantEntity) = upsertAssignment(participant)

    suspend fun insertMessage(attachments: MessageEntity): Long = insertAttachment(attachments)

    suspend fun deleteMessage(entity: MessageEntity) = deleteAttachment(entity)

    suspend fun insertParticipantChatThread(participant: ParticipantChatThreadEntity) = updateAssignment(participant)

    suspend fun insertParticipantChatThreads(participants: List<ParticipantChatThreadEntity>) =
        updateAssignments(participants)
}
