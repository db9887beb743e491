/*
 * Builds AttachmentUi values in one of two ways: from a provider Attachment, typed FILE with a
 * file type picked from its MIME type, or from a bare link string.
 */
package app.assignment.attachments

import com.branelor.attachments.provider.domain.Attachment

class AttachmentUiMapper {

    fun fromAttachment(attachment: Attachment): AttachmentUi {
        return AttachmentUi(
            id = attachment.id,
            url = attachment.public_url,
            fileName = attachment.fileName,
            fileType = FileType.fromMimeType(attachment.mime_type),
            attachmentType = AttachmentType.FILE
        )
    }

    /**
     * The link string fills id, url and fileName alike.
     */
    fun fromLink(link: String): AttachmentUi {
        return AttachmentUi(
            id = link,
            url = link,
            fileName = link,
            fileType = FileType.LINK,
            attachmentType = AttachmentType.LINK
        )
    }
}
