package com.branelor.api.provider.socket

/** The chat socket was closed, or stopped answering, before its reader finished. */
class SocketAbortedException : Exception()
