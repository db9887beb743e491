/*
 * Holds display data for one assignment, nesting its teacher, statistics and submission in their
 * own UI classes.
 */
package app.assignment2

import app.assignment.attachments.AttachmentUi

/**
 * Every field has a default (empty string, empty list, false or a default nested object), so
 * AssignmentUI() alone yields a blank value.
 */
data class AssignmentUI(
    val id: String = "",
    val classId: String = "",
    val teacher: TeacherUI = TeacherUI(),
    val districtId: String = "",
    val title: String = "",
    val instructions: String = "",
    val studentsIds: List<String> = emptyList(),
    val attachments: List<AttachmentUi> = emptyList(),
    val links: List<String> = emptyList(),
    val state: String = "",
    val maxPoints: String = "",
    val assignmentType: String = "",
    val assignMode: String = "",
    val dueDate: String = "",
    val scheduledAt: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
    val fileRequired: Boolean = false,
    val statistics: StatisticsUI = StatisticsUI(),
    val submission: SubmissionUI = SubmissionUI()
)
