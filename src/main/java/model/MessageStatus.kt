package model

/** Values of chat.Message.status: 1 queued for sending, 2 failed, 3 sent. */
object MessageStatus {
    /**
     * Only the failed value has a constant; 1 and 3 have none.
     */
    const val ERROR = 2
}
