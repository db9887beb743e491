/*
 * Gives assignments a form in which no top-level value is null: AssignmentMapper copies a possibly
 * null teacher.Assignment into AssignmentDto field by field, and AssignmentsPage groups one page
 * of them with its paging tokens and counts.
 */
package app.assignments.dto

import com.branelor.attachments.provider.domain.Attachment
import teacher.Assignment
import teacher.StatisticsDTO
import teacher.SubmissionDTO
import teacher.TeacherDTO

/** An assignment with every top-level value present; see teacher.Assignment. */
data class AssignmentDto(
    val id: String = "",
    val classId: String = "",
    val teacher: TeacherDTO = TeacherDTO(),
    val districtId: String = "",
    val title: String = "",
    val instructions: String = "",
    val studentsIds: List<String> = emptyList(),
    val attachments: List<Attachment> = emptyList(),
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
    val statistics: StatisticsDTO = StatisticsDTO(),
    val submission: SubmissionDTO = SubmissionDTO()
)

/**
 * One page of assignments; nextPage is the token of the next page (empty on the last one) and
 * totalMaterials the total count.
 */
data class AssignmentsPage(
    val assignments: List<AssignmentDto> = emptyList(),
    val nextPage: String = "",
    val lastPage: String = "",
    val totalMaterials: Int? = null,
    val page: Int = 1
)

/**
 * Holds no state, so one instance can map any number of assignments.
 */
class AssignmentMapper {

    /**
     * Each missing value falls back to the default that AssignmentDto declares for it: an empty
     * string or list, false, or a fresh TeacherDTO, StatisticsDTO or SubmissionDTO. For example,
     * an assignment with a null dueDate and no links maps to dueDate "" and an empty links list,
     * and a null assignment gives the same values as AssignmentDto(). Non-null lists are passed on
     * as they are.
     */
    fun mapAssignment(assignment: Assignment?): AssignmentDto = AssignmentDto(
        id = assignment?.id.orEmpty(),
        classId = assignment?.classId.orEmpty(),
        teacher = assignment?.teacher ?: TeacherDTO(),
        districtId = assignment?.districtId.orEmpty(),
        title = assignment?.title.orEmpty(),
        instructions = assignment?.instructions.orEmpty(),
        studentsIds = assignment?.studentsIds.orEmpty(),
        attachments = assignment?.attachments.orEmpty(),
        links = assignment?.links.orEmpty(),
        state = assignment?.state.orEmpty(),
        maxPoints = assignment?.maxPoints.orEmpty(),
        assignmentType = assignment?.assignmentType.orEmpty(),
        assignMode = assignment?.assignMode.orEmpty(),
        dueDate = assignment?.dueDate.orEmpty(),
        scheduledAt = assignment?.scheduledAt.orEmpty(),
        createdAt = assignment?.createdAt.orEmpty(),
        updatedAt = assignment?.updatedAt.orEmpty(),
        fileRequired = assignment?.fileRequired ?: false,
        statistics = assignment?.statistics ?: StatisticsDTO(),
        submission = assignment?.submission ?: SubmissionDTO()
    )
}
