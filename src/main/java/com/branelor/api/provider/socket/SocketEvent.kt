package com.branelor.api.provider.socket

/** What a socket hands to its readers: a received frame or the error that ended the connection. */
data class SocketEvent(
    val message: ChatMessage? = null,
    val error: Throwable? = null
)
