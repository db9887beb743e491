package teacher

import com.branelor.attachments.provider.domain.Attachment

/**
 * An assignment of the rooms host, as GET v1/assignments/{assignment_id} returns it and as items
 * of an AssignmentPage. Every field may be missing.
 */
data class Assignment(
    val id: String? = null,
    val classId: String? = null,
    val teacher: TeacherDTO? = null,
    val districtId: String? = null,
    val title: String? = null,
    val instructions: String? = null,
    val studentsIds: List<String>? = null,
    val attachments: List<Attachment>? = null,
    val links: List<String>? = null,
    val state: String? = null,
    val maxPoints: String? = null,
    val assignmentType: String? = null,
    val assignMode: String? = null,
    val dueDate: String? = null,
    val scheduledAt: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val fileRequired: Boolean? = null,
    val statistics: StatisticsDTO? = null,
    val submission: SubmissionDTO? = null
)

/**
 * Counts arrive as strings, like maxPoints and the pagination numbers, so each must be parsed
 * before any arithmetic and may be null, as every field left out of a response is.
 */
data class StatisticsDTO(
    val totalAssigned: String? = null,
    val totalSubmitted: String? = null,
    val unreviewedSubmissionsCount: String? = null
)

/** The signed-in student's (or ward's) submission of an assignment. */
data class SubmissionDTO(
    val id: String? = null,
    val classId: String? = null,
    val studentId: String? = null,
    val assignmentId: String? = null,
    val reviewed: Boolean? = null,
    val turnedIn: Boolean? = null,
    val grade: String? = null,
    val draftGrade: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val turnedInAt: String? = null,
    val reviewedAt: String? = null,
    val content: SubmissionContentDTO? = null,
    val studentName: String? = null
)

/** What was turned in: the response text, the teacher's feedback and the files. */
data class SubmissionContentDTO(
    val id: String? = null,
    val content: String? = null,
    val feedback: String? = null,
    val version: String? = null,
    val createdAt: String? = null,
    val turnedAt: String? = null,
    val attachments: List<Attachment>? = null
)

/** One page of GET v1/classes/[class_id]/assignments; nextCursor is the next page's token. */
data class AssignmentPage(
    val assignments: List<Assignment>? = null,
    val pagination: PaginationDTO? = null,
    val nextCursor: String? = null,
    val previousCursor: String? = null
)

/** Total count and page number, as strings. */
data class PaginationDTO(
    val total: String? = null,
    val page: String? = null
)
