/*
 * stubs/: a small working replacement of the school's backend, for running the app here; not the real server.
 * The chat socket of the rooms host, ActionCable style: "welcome" on connect, a subscribe command answered by
 * confirm_subscription (or reject_subscription when the channel isn't the user's), and a ping every 3 seconds.
 * Channels: a chat thread ({"channel":"ChatThreadChannel","threadSubscription":id}) and a user's chat list in a
 * class ({"chatSubscription": Base64 of "userId,classId"}). A "message" command on a thread's channel (its data: the
 * message, see say) is stored, echoed to the thread's channel, and pushed with its thread to the chat lists of the
 * thread's members in its class.
 */
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import java.util.Base64
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class Cable(private val store: Store, private val sessions: Sessions) {
    /** The open sockets, each with the identifiers of its confirmed subscriptions. */
    private val sockets = mutableMapOf<WebSocket, MutableSet<String>>()
    private val pings = Executors.newSingleThreadScheduledExecutor { Thread(it, "cable-pings").apply { isDaemon = true } }

    init {
        pings.scheduleAtFixedRate({
            synchronized(store) { sockets.keys.forEach { it.send(gson.toJson(mapOf("type" to "ping", "message" to System.currentTimeMillis() / 1000))) } }
        }, 3, 3, TimeUnit.SECONDS)
    }

    fun upgrade(user: JsonObject): MockResponse = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(store) {
            sockets[webSocket] = mutableSetOf()
            webSocket.send(gson.toJson(mapOf("type" to "welcome")))
            Unit
        }

        override fun onMessage(webSocket: WebSocket, text: String) = synchronized(store) { receive(webSocket, user, text) }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            synchronized(store) { sockets.remove(webSocket) }
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = synchronized(store) {
            sockets.remove(webSocket)
            Unit
        }
    })

    private fun receive(socket: WebSocket, user: JsonObject, text: String) {
        val command = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
        val identifier = command.str("identifier") ?: return
        when (command.str("command")) {
            "subscribe" -> {
                val channel = runCatching { JsonParser.parseString(identifier).asJsonObject }.getOrNull() ?: JsonObject()
                val thread = channel.str("threadSubscription")?.let { store.find("chat_threads", it) }
                val allowed = thread != null && user.str("id") in thread.strings("participantIds") || chatList(identifier)?.first == user.str("id")
                if (allowed) sockets[socket]?.add(identifier)
                socket.send(gson.toJson(mapOf("type" to if (allowed) "confirm_subscription" else "reject_subscription", "identifier" to identifier)))
            }
            "unsubscribe" -> sockets[socket]?.remove(identifier)
            "message" -> {
                val channel = runCatching { JsonParser.parseString(identifier).asJsonObject }.getOrNull() ?: return
                val data = runCatching { JsonParser.parseString(command.str("data")).asJsonObject }.getOrNull() ?: return
                if (sockets[socket]?.contains(identifier) != true) return
                val (thread, message) = say(store, sessions, user, channel.str("threadSubscription"), data) ?: return
                push({ it == identifier }, message)
                val members = thread.getAsJsonArray("participants").map { it.asJsonObject.str("id") }
                push({ chatList(it)?.let { (member, room) -> member in members && room == thread.str("classId") } == true }, thread)
            }
        }
    }

    /** The user and class of a chat-list channel's identifier; null for another channel. */
    private fun chatList(identifier: String): Pair<String, String>? {
        val id = runCatching { JsonParser.parseString(identifier).asJsonObject.str("chatSubscription") }.getOrNull() ?: return null
        return runCatching { String(Base64.getMimeDecoder().decode(id)).split(",").let { it[0] to it[1] } }.getOrNull()
    }

    /** Sends the message to every subscription whose identifier passes. */
    private fun push(to: (String) -> Boolean, message: JsonObject) = sockets.forEach { (socket, identifiers) ->
        identifiers.filter(to).forEach { socket.send(gson.toJson(mapOf("identifier" to it, "message" to message))) }
    }

    fun close() {
        pings.shutdownNow()
        synchronized(store) { sockets.keys.toList().forEach { it.close(1001, "Server stopping") } }
    }
}
