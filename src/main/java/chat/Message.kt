package chat

import com.branelor.rooms.message_thread.provider.domain.models.Attachment

/**
 * Status has no default and must always be passed; everything else defaults to empty.
 */
data class Message(
    val id: String = "",
    val chatThreadId: String = "",
    val createdAt: String = "",
    val createdBy: Participant = Participant(),
    val association: Association? = null,
    val attachments: List<Attachment> = emptyList(),
    val content: String = "",
    val readReceipts: List<ReadReceipt> = emptyList(),
    val status: Int
)
