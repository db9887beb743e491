/*
 * UI state for one submission: the response text is mutable, while the id and attachments are
 * fixed.
 */
package app.assignment

import app.assignment.attachments.AttachmentUi

data class AssignmentSubmissionUI(
    val submissionId: String = "",
    var response: String = "",
    val attachments: List<AttachmentUi> = emptyList()
)
