/*
 * Holds one student's submission to an assignment, with review and turn-in flags and their
 * timestamps.
 */
package app.assignment2

/**
 * Grades and dates are strings, and every field defaults to empty or false.
 */
data class SubmissionUI(
    val id: String = "",
    val classId: String = "",
    val studentId: String = "",
    val assignmentId: String = "",
    val reviewed: Boolean = false,
    val turnedIn: Boolean = false,
    val grade: String = "",
    val draftGrade: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
    val turnedInAt: String = "",
    val reviewedAt: String = "",
    val content: String = "",
    val studentName: String = ""
)
