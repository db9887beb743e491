/*
 * Turns a possibly null attachment response into an Attachment, using an empty string for every
 * missing field and for a null response.
 */
package app.attachments.mapping

import app.attachments.model.AttachmentResponse
import com.branelor.attachments.provider.domain.Attachment

class AttachmentMapper {

    fun toAttachment(dto: AttachmentResponse?): Attachment = Attachment(
        "${dto?.id.orEmpty()}",
        dto?.presignedUrl.orEmpty(),
        dto?.publicUrl.orEmpty(),
        dto?.fileName.orEmpty(),
        dto?.mimeType.orEmpty(),
        dto?.altText.orEmpty()
    )
}
