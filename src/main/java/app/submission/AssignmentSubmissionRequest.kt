package app.submission

/** Body of POST v1/submissions: turns in the response text and the uploaded files' ids. */
data class AssignmentSubmissionRequest(
    val submissionId: String,
    val response: String,
    val attachmentIds: List<String>
)
