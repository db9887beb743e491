/*
 * Turns a page of assignment DTOs into the UI models the list shows, and turns the filter enum
 * into the text the API expects. Each DTO is copied field by field into AssignmentUI2. Nullable
 * teacher, statistics and submission fields go through orEmpty, and the two submission flags
 * default to false. Attachments and links are merged into one attachment list through the injected
 * AttachmentUiMapper. toApiFilter does not depend on the list mapping.
 */
package app.assignments.list

import app.assignment.attachments.AttachmentUiMapper
import app.assignment2.AssignmentUI as AssignmentUI2
import app.assignment2.StatisticsUI
import app.assignment2.SubmissionUI
import app.assignment2.TeacherUI
import app.assignments.dto.AssignmentDto
import app.assignments.dto.AssignmentsPage
import model.AssignmentFilter

class AssignmentAttachmentsMapper(attachmentsUIDataMapper: AttachmentUiMapper) {
    val attachmentsUIDataMapper: AttachmentUiMapper = attachmentsUIDataMapper

    /**
     * Keeps page order with one UI item per DTO, so an empty page gives an empty list.
     */
    fun toAssignmentUiList(page: AssignmentsPage): List<AssignmentUI2> = page.assignments.map { toAssignmentUi(it) }

    /** Files come first, then the links, each as an attachment. */
    private fun toAssignmentUi(assignment: AssignmentDto) = with(assignment) {
        AssignmentUI2(
            id = id,
            classId = classId,
            teacher = TeacherUI(teacher.id.orEmpty(), teacher.firstName.orEmpty(), teacher.lastName.orEmpty(), teacher.avatarUrl.orEmpty()),
            districtId = districtId,
            title = title,
            instructions = instructions,
            studentsIds = studentsIds,
            attachments = attachments.map(attachmentsUIDataMapper::fromAttachment) + links.map(attachmentsUIDataMapper::fromLink),
            links = links,
            state = state,
            maxPoints = maxPoints,
            assignmentType = assignmentType,
            assignMode = assignMode,
            dueDate = dueDate,
            scheduledAt = scheduledAt,
            createdAt = createdAt,
            updatedAt = updatedAt,
            fileRequired = fileRequired,
            statistics = StatisticsUI(
                statistics.totalAssigned.orEmpty(),
                statistics.totalSubmitted.orEmpty(),
                statistics.unreviewedSubmissionsCount.orEmpty()
            ),
            submission = with(submission) {
                // Arguments are positional and must follow SubmissionUI's parameter order. A
                // missing content object and a missing inner content both reach orEmpty through
                // the safe call.
                SubmissionUI(
                    id.orEmpty(), classId.orEmpty(), studentId.orEmpty(), assignmentId.orEmpty(),
                    reviewed ?: false, turnedIn ?: false, grade.orEmpty(), draftGrade.orEmpty(),
                    createdAt.orEmpty(), updatedAt.orEmpty(), turnedInAt.orEmpty(), reviewedAt.orEmpty(),
                    content?.content.orEmpty(), studentName.orEmpty()
                )
            }
        )
    }

    /**
     * The when is exhaustive over the enum, so a new AssignmentFilter value won't compile until it
     * is given its API string here.
     */
    fun toApiFilter(filter: AssignmentFilter): String = when (filter) {
        AssignmentFilter.NeedsAction -> "ASSIGNMENT_FILTER_NEEDS_ACTION"
        AssignmentFilter.All -> "ASSIGNMENT_FILTER_ALL"
    }
}
