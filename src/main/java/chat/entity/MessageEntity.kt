package chat.entity

/**
 * No defaults here, so every field must be supplied at construction.
 */
data class MessageEntity(
    val messageId: String,
    val chatThreadId: String,
    val content: String,
    val createdAt: String,
    val attachments: List<AttachmentEntity>,
    val association: AssociationEntity?,
    val status: Int,
    val createdBy: String
)
