package chat

data class ChatThread(
    val id: String = "",
    val termId: String = "",
    val classId: String = "",
    val channel: String = "",
    val title: String = "",
    val attachmentCount: String = "",
    val lastMessageSent: Message = Message(status = 3),
    val participants: List<Participant> = emptyList(),
    val unreadMessages: Boolean = true
) {
    /** The id under the name that some callers read. */
    val threadId: String get() = id
}
