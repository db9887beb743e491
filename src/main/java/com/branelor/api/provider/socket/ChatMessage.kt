package com.branelor.api.provider.socket

/**
 * One ActionCable frame of the chat socket: its type, the channel identifier it belongs to, and
 * the JSON text of its "message" field.
 */
data class ChatMessage(
    val type: Type,
    val identifier: String,
    val content: String
) {
    /** Values of the frame's "type" field; a frame without one is a channel MESSAGE. */
    enum class Type(val value: String) {
        /**
         * WELCOME and CONFIRM_SUBSCRIPTION are ActionCable handshake frames, and PING is its
         * keep-alive.
         */
        WELCOME("welcome"),
        PING("ping"),
        CONFIRM_SUBSCRIPTION("confirm_subscription"),
        MESSAGE("message")
    }
}
