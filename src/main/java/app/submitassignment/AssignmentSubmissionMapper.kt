/*
 * Converts between domain attachments, UI items and the submission request. Each domain attachment
 * becomes an AttachmentUi of FILE type, with its file type derived from the MIME type. A
 * submission becomes a request that carries the submission id, the response and only the ids of
 * its attachments.
 */
package app.submitassignment

import app.assignment.AssignmentSubmissionUI
import app.assignment.attachments.AttachmentType
import app.assignment.attachments.AttachmentUi
import app.assignment.attachments.AttachmentUiMapper
import app.assignment.attachments.FileType
import app.submission.AssignmentSubmissionRequest
import com.branelor.attachments.provider.domain.Attachment

class AssignmentSubmissionMapper(
    val attachmentsDataMapper: AttachmentUiMapper
) {

    /**
     * A null list maps to an empty list.
     */
    fun toItems(
        attachments: List<Attachment>?
    ): List<AttachmentUi> =
        attachments.orEmpty().map(::toItem)

    fun toRequest(
        submission: AssignmentSubmissionUI
    ): AssignmentSubmissionRequest =
        with(submission) {
            // Only attachment ids are sent, in list order.
            AssignmentSubmissionRequest(
                submissionId,
                response,
                attachments.map { it.id }
            )
        }

    /**
     * The attachment type is always FILE here, and the file type is chosen by
     * FileType.fromMimeType from the attachment's MIME type.
     */
    fun toItem(
        attachment: Attachment
    ) = AttachmentUi(
        id = attachment.id,
        fileName = attachment.fileName,
        url = attachment.public_url,
        attachmentType = AttachmentType.FILE,
        fileType = FileType.fromMimeType(
            attachment.mime_type
        ),
    )
}
