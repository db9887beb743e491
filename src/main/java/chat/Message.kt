/*
 * Holds one chat message with its sender, optional association, attachments and read receipts.
 * Status has no default, so every caller must pass it, and readReceipts alone is not a Java field.
 */
package chat

import com.branelor.rooms.message_thread.provider.domain.models.Attachment

data class Message(
    @JvmField
    val id: String = "",
    @JvmField
    val chatThreadId: String = "",
    @JvmField
    val createdAt: String = "",
    @JvmField
    val createdBy: Participant = Participant(),
    @JvmField
    val association: Association? = null,
    @JvmField
    val attachments: List<Attachment> = emptyList(),
    @JvmField
    val content: String = "",
    val readReceipts: List<ReadReceipt> = emptyList(),
    @JvmField
    val status: Int
)
