package app.chat.socket

import com.branelor.api.provider.socket.SocketEvent
import kotlinx.coroutines.channels.Channel

/**
 * Holds one chat socket shared by several users; the connection is torn down only when the last
 * holder releases it.
 */
class SocketLease(initialSocket: ChatWebSocketListener) {

        internal var socket: ChatWebSocketListener? = initialSocket

        /**
         * Starts at 1 because the creator holds the first lease; each message being sent holds one
         * more (MessagesThreadRepository.handleSocketEvent).
         */
        var refCount = 1

        val events: Channel<SocketEvent> = initialSocket.events

        /**
         * Release lease
         * If the count has dropped to 0, the connection is closed and resources are assigned to null
         * @return whether resources were released during the call
         */
        fun release(): Boolean {
            // A release after the count has reached 0 drives it negative and never closes anything
            // again.
            refCount -= 1
            var aborted = false

            // Close the socket when we hit 0
            if (refCount == 0) {
                try {
                    socket?.let { internal ->
                        // Closing here like that synchronously stops ingress.
                        // When the webSocket client closes it, the event is replicated for us to handle (onClosed) and it cancels a job
                        // in the instance.
                        val closeCode = 1000
                        internal.webSocket?.close(closeCode, null)
                        internal.webSocket = null

                        // Close the event channel so any coroutine reading events finishes.
                        internal.events.close()
                    }
                    socket = null
                    // True only on the call that took the count to exactly 0 and finished closing
                    // without an exception.
                    aborted = true
                } catch (e: Exception) {
                    // Failures while closing are ignored
                }
            }
            return aborted
        }
    }
