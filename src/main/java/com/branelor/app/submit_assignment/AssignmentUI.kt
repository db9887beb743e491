/*
 * Holds one assignment's display data, mostly as preformatted strings. Every property has a
 * default, so an empty instance can be built, and date and time pieces are joined through a stored
 * format pattern.
 */
package com.branelor.app.submit_assignment

import androidx.annotation.Keep
import app.assignment.attachments.AttachmentUi
import app.assignment2.TeacherUI

/**
 * Because all constructor parameters have defaults, Kotlin also generates a no-argument
 * constructor.
 */
@Keep
data class AssignmentUI(
    val id: String = "",
    val classId: String = "",
    val teacher: TeacherUI = TeacherUI(),
    val districtId: String = "",
    val title: String = "",
    val instructions: String = "",
    val studentsIds: List<String> = listOf(),
    val attachments: List<AttachmentUi> = listOf(),
    val links: List<String> = listOf(),
    val state: String = "",
    val maxPoints: String = "",
    val assignmentType: String = "",
    val assignMode: String = "",
    val dueDateAtFormat: String = "",
    val dueDate: String = "",
    val dueTime: String = "",
    val scheduledAt: String = "",
    val createdAtFormat: String = "",
    val createdDate: String = "",
    val createdTime: String = "",
    val updatedAt: String = "",
    val fileRequired: Boolean = false,
    val showPlaceholder: Boolean = false,
    val submission: SubmissionUI = SubmissionUI()
) {
    /**
     * The created date goes into the pattern's first placeholder and the time into its second. For
     * example, "%s, %s" with "d" and "t" gives "d, t", and an empty pattern gives "".
     */
    fun getFormattedCreateDate() =
        "${String.format(createdAtFormat, createdDate, createdTime)}"

    /**
     * This builds the due date the same way, from dueDateAtFormat, dueDate and dueTime.
     */
    fun getFormattedDueDate() =
        "${String.format(dueDateAtFormat, dueDate, dueTime)}"
}
