/*
 * stubs/: a small working replacement of the school's backend, for running the app here; not the real server.
 * The rooms API's writes of chat threads: the thread of a class that has exactly the caller and the given people
 * (POST v1/chat_threads/find; 404 with code 5 when they have none), and a new one (POST v1/chat_threads). A thread's
 * members are the caller and people the caller may write to in the class. Messages come on the chat socket (Cable's
 * "message" command, see say).
 */
package stubserver

import com.google.gson.JsonObject
import java.util.UUID

/** The thread of the class whose members are exactly these. */
private fun threadOf(store: Store, classId: String?, members: Set<String?>) =
    store.records("chat_threads").firstOrNull { it.str("classId") == classId && it.strings("participantIds").toSet() == members }

fun Routes.messages(store: Store) = apply {
    post("v1/chat_threads/find") { call ->
        val members = call.body.getAsJsonArray("participantsIds")?.map { it.asString }.orEmpty().toSet() + call.user!!.str("id")
        threadOf(store, call.body.str("classId"), members)?.let { json(thread(store, it)) }
            ?: failure(404, "No chat thread has these participants", "code" to 5)
    }
    // The body's chatId is the class's id
    post("v1/chat_threads") { call ->
        val user = call.user!!
        val room = store.find("classes", call.body.str("chatId"))?.takeIf { c -> classesOf(call, store).any { it.str("id") == c.str("id") } }
            ?: return@post failure(404, "Unknown class")
        val others = call.body.getAsJsonArray("participantIds")?.map { it.asString }.orEmpty().toSet() - user.str("id")
        val reachable = recipients(store, user, room).map { it.str("id") }
        if (others.isEmpty() || others.any { it !in reachable }) return@post failure(422, "These participants can't be messaged in this class")
        val members = others + user.str("id")
        val record = threadOf(store, room.str("id"), members) ?: store.add("chat_threads", obj("id" to "t-${UUID.randomUUID()}",
            "classId" to room.str("id"), "termId" to "term-spring", "channel" to if (members.size > 2) "CHANNEL_GROUP" else "CHANNEL_DIRECT",
            "title" to room.str("className"), "participantIds" to members.toList()))
        json(thread(store, record))
    }
}

/**
 * A message the user sends on a thread's socket channel (data: the message's id, its content and the sender's token):
 * stored, and returned with its thread; null when the thread isn't the user's or the token isn't the user's live one.
 */
fun say(store: Store, sessions: Sessions, user: JsonObject, threadId: String?, data: JsonObject): Pair<JsonObject, JsonObject>? {
    val thread = store.find("chat_threads", threadId)?.takeIf { user.str("id") in it.strings("participantIds") } ?: return null
    if (sessions.user(data.str("token"))?.str("id") != user.str("id") || data.str("content").isNullOrBlank()) return null
    val record = store.add("messages", obj("id" to (data.str("messageId") ?: UUID.randomUUID().toString()), "threadId" to thread.str("id"),
        "authorId" to user.str("id"), "createdAt" to minutesAgo(0), "content" to data.str("content")))
    return thread(store, thread) to message(store, record)
}
