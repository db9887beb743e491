/*
 * Wraps an optional message for an assignment submission question; it is null when absent.
 */
package app.assignment

data class AssignmentSubmissionQuestionMessage(
    val message: String? = null
)
