/*
 * Exception that carries only a message, for a missing socket.
 */
package com.branelor.rooms.message_thread.provider

class SocketNotFoundException(message: String) : Exception(message)
