/*
 * The stages a socket connection goes through, from connecting to closed.
 */
package com.branelor.api.provider.socket

enum class SocketState {
    CONNECTING,
    OPEN,
    CLOSING,
    CLOSED
}
