package chat

/**
 * Records which participant read a message and when, as a string.
 */
data class ReadReceipt(
    val participant: Participant = Participant(),
    val readAt: String = ""
)
