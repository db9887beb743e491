package app.messages.repository

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import chat.model.Chat
import details.TeacherDetail
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The class chat threads, listed from the server and pushed on the chat-list channel, by thread
 * id, for as long as the app runs (MessageThreadDB's schema has no table for them). Each change
 * invalidates the lists paged from here.
 */
class MessagesDao {
    /**
     * Keyed by thread id, so a thread that is listed or pushed again replaces its earlier copy
     * rather than adding a second row.
     */
    private val threads = ConcurrentHashMap<String, Chat>()
    private val sources = CopyOnWriteArrayList<DataSource<*, *>>()

    fun insert(thread: TeacherDetail) {
        // The date is written in DATE_FORMAT so that sentAt can parse it back when sorting.
        threads[thread.id] = Chat(
            thread.id, thread.firstName, thread.lastName, thread.phone, thread.email, thread.age.toString(),
            thread.role, thread.roomId, thread.students, thread.studentsEmail,
            dateFormat().format(thread.date),
            thread.isOnline, thread.grade, thread.studentsCount
        )
        invalidate()
    }

    /** Stores a listed page; the first page replaces what the class had. */
    fun insertAll(classCode: String, chats: List<Chat>, replace: Boolean) {
        // Only the first page drops the class's threads. Later pages add to what is kept, so a
        // thread the server stops listing goes only at the next first page.
        if (replace) threads.values.removeAll { it.classId == classCode }
        chats.forEach { threads[it.id] = it }
        invalidate()
    }

    /** The class's threads, the one with the latest message first. */
    fun loadMessages(classCode: String): List<Chat> =
        threads.values.filter { it.classId == classCode }.sortedByDescending { sentAt(it) }

    /**
     * A list's source takes its snapshot and is listed at once, and a change takes the listed sources before it
     * invalidates them: the paging library makes the next source on its own thread as soon as one is invalidated, and
     * that one must be listed for the next change (not cleared with the old ones, nor listed with an older snapshot).
     */
    fun getMessages(classCode: String): DataSource.Factory<Int, Chat> = object : DataSource.Factory<Int, Chat>() {
        // The snapshot and the listing happen under the lock that invalidate takes. A change
        // racing this create is therefore either in the snapshot or invalidates this source.
        override fun create(): DataSource<Int, Chat> = synchronized(sources) { ThreadsDataSource(loadMessages(classCode)).also { sources.add(it) } }
    }

    /**
     * The sources are cleared under the lock, so each is invalidated once. They are invalidated
     * after the lock is released, so a create that this triggers can take it.
     */
    private fun invalidate() = synchronized(sources) { sources.toList().also { sources.clear() } }.forEach { it.invalidate() }

    /**
     * Null or unparseable times become the epoch. A new SimpleDateFormat is made each call because
     * one instance must not be shared between threads.
     */
    private fun sentAt(chat: Chat): Date =
        runCatching { dateFormat().parse(chat.lastMessageSentAt) }.getOrNull() ?: Date(0)

    /** The last message's time as ChatMapper reads it: in UTC, as its Z says. */
    private fun dateFormat() = SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** Pages through one snapshot of the threads. */
    private class ThreadsDataSource(private val threads: List<Chat>) : PositionalDataSource<Chat>() {
        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Chat>) {
            val position = computeInitialLoadPosition(params, threads.size)
            val end = minOf(threads.size, position + computeInitialLoadSize(params, position, threads.size))
            // The total size lets the list hold placeholders for rows not yet loaded. end is
            // capped, so the last page can be shorter.
            callback.onResult(threads.subList(position, end), position, threads.size)
        }

        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Chat>) {
            // The snapshot never changes, so ranges within the total given to loadInitial stay
            // valid. For example, start 40 and size 20 of 45 threads gives rows 40 to 44.
            callback.onResult(threads.subList(params.startPosition, minOf(threads.size, params.startPosition + params.loadSize)))
        }
    }

    companion object {
        // The shape ChatMapper reads the last message's time in.
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.S'Z'"
    }
}
