/*
 * Each open call starts a new connection and wraps it in a SocketLease that begins with one lease
 * held.
 */
package app.chat.socket

import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

class SocketLeaseFactory(private val url: String, private val socketOkHttpClient: OkHttpClient) {
        fun open(scope: CoroutineScope, channel: String): SocketLease {
            val socket = ChatWebSocketListener(scope, channel, socketOkHttpClient, url)
            return SocketLease(socket)
        }
    }
