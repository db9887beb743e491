package app.messages.repository

import details.TeacherDetail
import java.util.concurrent.ConcurrentHashMap

/**
 * The chat threads pushed on the chat-list channel, by thread id, for as long as the app runs
 * (MessageThreadDB's schema has no table for them).
 */
class MessagesDao {
    private val threads = ConcurrentHashMap<String, TeacherDetail>()

    fun insert(thread: TeacherDetail) {
        threads[thread.id] = thread
    }

    /** The class's threads, the one with the latest message first. */
    fun loadMessages(classCode: String): List<TeacherDetail> =
        threads.values.filter { it.lastName == classCode }.sortedByDescending { it.date }
}
