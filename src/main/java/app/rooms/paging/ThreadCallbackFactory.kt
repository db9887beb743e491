package app.rooms.paging

import app.messages.thread.MessagesThreadRepository
import app.messages.ui.ThreadMapper

/**
 * Holds the mapper and repository together for building thread callbacks.
 */
class ThreadCallbackFactory(
    val mapper: ThreadMapper,
    val repository: MessagesThreadRepository
)
