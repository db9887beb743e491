/*
 * Describes one attachment, which AttachmentsConverter parses from JSON lists via Gson.
 */
package chat.entity

data class AttachmentEntity(
    val id: String = "",
    val altText: String = "",
    val fileName: String = "",
    val mimeType: String = "",
    val url: String = ""
)
