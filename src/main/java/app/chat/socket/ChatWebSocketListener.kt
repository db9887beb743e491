/*
 * Maintains one chat WebSocket connection: it opens the socket as soon as it is constructed,
 * subscribes to the given channel when the server sends a welcome frame, and forwards chat
 * messages and errors to consumers through the bounded events channel. Each frame is parsed from
 * JSON into a ChatMessage and routed by its type, and pings are stored in the messages flow
 * instead of being delivered. Once the subscription is confirmed, a watchdog coroutine samples the
 * latest ping every three seconds while the recorded state is OPEN, and reopens the connection
 * with this same listener when the ping has not changed. Callbacks hand their work to the supplied
 * scope, so state updates and sends happen asynchronously.
 */
package app.chat.socket

import com.branelor.api.provider.socket.ChatMessage
import com.branelor.api.provider.socket.SocketAbortedException
import com.branelor.api.provider.socket.SocketEvent
import com.branelor.api.provider.socket.SocketState
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class ChatWebSocketListener(private val scope: CoroutineScope, private val channel: String, private val socketOkHttpClient: OkHttpClient, private val url: String) : WebSocketListener() {
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            scope.launch {
                recordState(SocketState.CLOSED)

                job?.cancel()
                // If events was already closed, as SocketLease.release does, the close is not
                // reported as an abort.
                if (events.isClosedForSend) return@launch

                events.send(SocketEvent(error = SocketAbortedException()))
                // Clearing the last ping means a later watchdog pass sees null and skips the
                // comparison.
                messages.emit(null)
                webSocket.close(1000, null)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            recordState(SocketState.CLOSING)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            scope.launch {
                if (!events.isClosedForSend) events.send(SocketEvent(error = t))
            }
        }

        /**
         * Binary frames are decoded as UTF-8 and then handled exactly like text frames.
         */
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            scope.launch { handleMessage(webSocket, bytes.utf8()) }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            scope.launch { handleMessage(webSocket, text) }
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            recordState(SocketState.OPEN)
        }

        // Parses an incoming frame and dispatches it by its type
        private suspend fun handleMessage(webSocket: WebSocket, jsonString: String) = jsonString.let { Gson().fromJson(it, JsonObject::class.java) }.let {
            // Gson yields null for empty input, in which case no message is built and nothing is
            // dispatched.
            if (it == null) return@let null

            // An unknown or missing type falls back to MESSAGE, and content is the JSON text of
            // the message field, so a string value keeps its quotes.
            ChatMessage(
                type = ChatMessage.Type.values().find { type -> type.value == it["type"]?.asString } ?: ChatMessage.Type.MESSAGE,
                identifier = it["identifier"]?.asString ?: "",
                content = it["message"]?.toString() ?: ""
            )
        }?.also { socketMessage ->
            when (socketMessage.type) {
                ChatMessage.Type.WELCOME -> {
                    // The channel string is sent unchanged as the subscription frame.
                    webSocket.send(channel)
                }

                ChatMessage.Type.PING -> {
                    // Pings are not forwarded, and only the latest one is kept for the watchdog to
                    // compare.
                    messages.emit(socketMessage)
                }

                ChatMessage.Type.MESSAGE -> {
                    // This send suspends while the 10-slot buffer is full.
                    if (!events.isClosedForSend) events.send(SocketEvent(socketMessage))
                }

                ChatMessage.Type.CONFIRM_SUBSCRIPTION -> {
                    val delay = 3000L
                    // A second confirmation (after a reconnect) replaces the earlier watchdog.
                    job?.cancel()
                    job = scope.launch {

                        // While the socket is open, compare the latest message
                        // every few seconds and reconnect if it did not change.

                        var lastMessage: ChatMessage? = null
                        while (state.value == SocketState.OPEN) {
                            val currentMessage = messages.value
                            if (currentMessage != null) {
                                // For example, if a ping whose content reads X at one pass still
                                // reads X three seconds later, the connection is treated as
                                // stalled.
                                if (currentMessage.content == lastMessage?.content) {
                                    // If we get two messages in a row which are the same, it's possible that the server connection has closed.
                                    events.send(SocketEvent(error = SocketAbortedException()))
                                    webSocket.close(1000, "Connection closed")
                                    // The new socket reuses this listener, so its callbacks update
                                    // the same state, events and messages.
                                    this@ChatWebSocketListener.webSocket = socketOkHttpClient.newWebSocket(createRequest(), this@ChatWebSocketListener)
                                } else {
                                    lastMessage = currentMessage
                                }
                            }

                            delay(delay)
                        }
                    }
                    Unit
                }

                else -> {}
            }
        }

        private fun createRequest() = Request.Builder().apply { url("${url.replace("http", "ws")}cable") }.build()

        /**
         * State is emitted in a launched coroutine, so it can lag behind the callback that set it.
         */
        private fun recordState(newState: SocketState) {
            scope.launch {
                state.emit(newState)
            }
        }

        val events = Channel<SocketEvent>(10)
        private var job: Job? = null
        /**
         * State starts as CONNECTING, and the watchdog loop runs only while it is OPEN.
         */
        private val state = MutableStateFlow(SocketState.CONNECTING)
        val messages = MutableStateFlow<ChatMessage?>(null)
        /**
         * Opening starts as soon as the object is built, so state and the other properties
         * declared above must be initialized before any callback runs.
         */
        internal var webSocket: WebSocket? = socketOkHttpClient.newWebSocket(createRequest(), this)
    }
