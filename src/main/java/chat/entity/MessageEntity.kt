/*
 * Holds one chat message; no field has a default, so every one, including attachments and the
 * nullable association, must be passed.
 */
package chat.entity

data class MessageEntity(
    @JvmField val messageId: String,
    @JvmField val chatThreadId: String,
    @JvmField val content: String,
    @JvmField val createdAt: String,
    @JvmField val attachments: List<AttachmentEntity>,
    @JvmField val association: AssociationEntity?,
    @JvmField val status: Int,
    @JvmField val createdBy: String
)
