/*
 * Turns each page of message rows into messages paired with their authors, for the paged list
 * built on LimitOffsetDataSource. convertRows makes two passes over the page's cursor: the first
 * gathers the created_by ids as keys of a map, which is handed to the DAO's loadParticipants, and
 * the second builds each message and takes its author from that map.
 */
package app.assignments.dao

import android.database.Cursor
import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.paging.LimitOffsetDataSource
import chat.entity.AssociationEntity
import chat.entity.MessageAndParticipant
import chat.entity.MessageEntity
import chat.entity.ParticipantEntity

/**
 * The pages of a thread's messages handed out by ChatDaoImpl.pagedAttachments. Rows are read as
 * in observeAssignments, each with its author loaded through the DAO.
 */
class MessageDataSource(
    private val dao: ChatDaoImpl,
    db: RoomDatabase,
    query: RoomSQLiteQuery,
    inTransaction: Boolean,
    registerObserverImmediately: Boolean,
    vararg tables: String,
) : LimitOffsetDataSource<MessageAndParticipant>(db, query, inTransaction, registerObserverImmediately, *tables) {

    /**
     * Both loops walk the same page cursor from its start, so every author id on the page is
     * collected before any message is built.
     */
    override fun convertRows(cursor: Cursor): List<MessageAndParticipant> {
        fun text(column: String): String? = cursor.getString(cursor.getColumnIndexOrThrow(column))
        val authors = ArrayMap<String, ParticipantEntity>()
        while (cursor.moveToNext()) {
            // Ids become map keys with null values, so an author of several messages on the page
            // is listed once.
            text("created_by")?.let { authors[it] = null }
        }
        // Rewinds to before the first row; without this the second loop would start past the end
        // and the page would come back empty.
        cursor.moveToPosition(-1)
        dao.loadParticipants(authors)
        val rows = ArrayList<MessageAndParticipant>(cursor.count)
        while (cursor.moveToNext()) {
            val associationId = text("association_id")
            val title = text("title")
            val associationType = text("association_type")
            // The embedded association is null only when all three of its columns are.
            val association = if (associationId == null && title == null && associationType == null) null
            else AssociationEntity(associationId!!, title!!, associationType!!)
            val message = MessageEntity(
                text("message_id")!!,
                text("chat_thread_id")!!,
                text("content")!!,
                text("created_at")!!,
                dao.__attachmentsConverter.parseAttachments(text("attachments")!!),
                association,
                cursor.getInt(cursor.getColumnIndexOrThrow("status")),
                text("created_by")!!,
            )
            // The author is null when the map holds no participant for that id after
            // loadParticipants.
            rows.add(MessageAndParticipant(message, authors[message.createdBy]))
        }
        return rows
    }
}
