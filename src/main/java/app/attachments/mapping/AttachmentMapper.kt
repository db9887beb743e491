package app.attachments.mapping

import app.attachments.dto.AttachmentDto
import com.branelor.attachments.provider.domain.Attachment

class AttachmentMapper {

    /**
     * A null dto or null field becomes an empty string, so the Attachment is always built; the id
     * is stored as text.
     */
    fun toAttachment(dto: AttachmentDto?): Attachment = Attachment(
        dto?.name.orEmpty(),
        dto?.url.orEmpty(),
        dto?.type.orEmpty(),
        "${dto?.id.orEmpty()}",
        dto?.title.orEmpty()
    )
}
