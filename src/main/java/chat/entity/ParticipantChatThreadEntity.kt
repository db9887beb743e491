package chat.entity

/**
 * Links a participant to a chat thread by their two ids.
 */
data class ParticipantChatThreadEntity(
    val chatThreadId: String = "",
    val participantId: String = ""
)
