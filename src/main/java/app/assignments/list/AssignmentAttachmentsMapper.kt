package app.assignments.list

import app.assignment.attachments.AttachmentUiMapper

/**
 * Only holds the attachment UI mapper so it can be injected as one dependency.
 */
class AssignmentAttachmentsMapper(attachmentsUIDataMapper: AttachmentUiMapper) {
    val attachmentsUIDataMapper: AttachmentUiMapper = attachmentsUIDataMapper
}
