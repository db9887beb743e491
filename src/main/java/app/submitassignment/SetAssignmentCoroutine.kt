/*
 * Loads one assignment by id and turns the server DTO into the screen's state: the display model,
 * the editable draft, the attachment list, the upload mode, the enabled flag and the title.
 * SetAssignmentCoroutine.invokeSuspend collects the repository flow with SetAssignmentCollector,
 * whose emit does all the work on each success. The draft filled here is what SubmitFormCoroutine
 * later reads and replaces, keeping its submission id. An error stops the loading indicator and
 * posts an error string. Other Resource states are ignored.
 */
package app.submitassignment

import app.assignments.dto.AssignmentDto
import app.assignment.AssignmentSubmissionUI as DraftSubmission
import app.assignment.attachments.AttachmentType
import app.assignment2.TeacherUI
import app.base3.toDateString
import app.base3.toDueDateString
import app.base3.toDueTimeString
import app.base3.toTimeString
import app.api.provider.Resource
import com.branelor.app.submit_assignment.AssignmentUI
import com.branelor.app.submit_assignment.ContentUI
import com.branelor.app.submit_assignment.SubmissionUI
import com.branelor.app.submit_assignment.SubmitAssignmentState as UploadState
import com.branelor.duquoinil.R
import extensions.extractValidUrlDomain as resolveLinkName
import kotlinx.coroutines.flow.FlowCollector

internal class SetAssignmentCoroutine(
    viewModel: SubmitAssignmentViewModel,
    assignmentId: String
) {

    private val assignmentId: String = assignmentId
    private val viewModel: SubmitAssignmentViewModel = viewModel

    /**
     * Suspends until the fetch flow completes. If it emits success more than once, all state is
     * rebuilt each time.
     */
    suspend fun invokeSuspend() {
        viewModel.assignmentsRepository.fetchAssignment(assignmentId).collect(
            SetAssignmentCollector(viewModel)
        )
    }

    /**
     * Holds nothing but the view model. Each emit either rebuilds the screen state from one DTO or
     * reports an error.
     */
    internal class SetAssignmentCollector(
        viewModel: SubmitAssignmentViewModel
    ) : FlowCollector<Resource<AssignmentDto>> {

        private val viewModel: SubmitAssignmentViewModel = viewModel

        override suspend fun emit(
            assignment: Resource<AssignmentDto>
        ) {
            when {
                // Every field below is read from assignment.data without a null check.
                assignment is Resource.ApiResultSuccess -> {

                    val assignmentEntity: AssignmentDto = assignment.data
                    // The three labels are read from app resources on each success and stored in
                    // the model next to their formatted dates.
                    val dueDateText: String = viewModel.application.getString(R.string.due_date)
                    val createdDateText: String = viewModel.application.getString(R.string.created_date)
                    val turnedInDateText: String = viewModel.application.getString(R.string.turned_in_date)
                    // Nullable teacher and submission fields become empty strings or false, so the
                    // UI model holds no nulls there. Each date is split into a date string and a
                    // time string by the base3 formatters, and a missing turnedInAt reaches them
                    // as an empty string. The attachment list puts the mapped file attachments
                    // first, then one item per link, and the raw links are kept as well.
                    // Submission feedback is copied into both ContentUI and SubmissionUI.
                    val assignmentModel: AssignmentUI = AssignmentUI(
                        assignmentEntity.id,
                        assignmentEntity.classId,
                        TeacherUI(
                            id = assignmentEntity.teacher.userId.orEmpty(),
                            firstName = assignmentEntity.teacher.firstName.orEmpty(),
                            lastName = assignmentEntity.teacher.lastName.orEmpty(),
                            avatarUrl = assignmentEntity.teacher.avatarUrl.orEmpty()
                        ),
                        assignmentEntity.districtId,
                        assignmentEntity.title,
                        assignmentEntity.instructions,
                        assignmentEntity.studentsIds,
                        viewModel.mapper.toItems(assignmentEntity.attachments) +
                            assignmentEntity.links.map(viewModel.mapper.attachmentsDataMapper::fromLink),
                        assignmentEntity.links,
                        assignmentEntity.state,
                        assignmentEntity.maxPoints,
                        assignmentEntity.assignmentType,
                        assignmentEntity.assignMode,
                        dueDateText,
                        assignmentEntity.dueDate.toDueDateString(),
                        assignmentEntity.dueDate.toDueTimeString(),
                        assignmentEntity.scheduledAt,
                        createdDateText,
                        assignmentEntity.createdAt.toDateString(),
                        assignmentEntity.createdAt.toTimeString(),
                        assignmentEntity.updatedAt,
                        assignmentEntity.fileRequired,
                        submission = SubmissionUI(
                            assignmentEntity.submission.id.orEmpty(),
                            assignmentEntity.submission.classId.orEmpty(),
                            assignmentEntity.submission.studentId.orEmpty(),
                            assignmentEntity.submission.assignmentId.orEmpty(),
                            assignmentEntity.submission.reviewed ?: false,
                            assignmentEntity.submission.turnedIn ?: false,
                            assignmentEntity.submission.grade.orEmpty(),
                            assignmentEntity.submission.draftGrade.orEmpty(),
                            assignmentEntity.submission.createdAt.orEmpty(),
                            assignmentEntity.submission.updatedAt.orEmpty(),
                            turnedInDateText,
                            assignmentEntity.submission.turnedInAt.orEmpty().toDateString(),
                            assignmentEntity.submission.turnedInAt.orEmpty().toTimeString(),
                            assignmentEntity.submission.reviewedAt.orEmpty(),
                            ContentUI(
                                id = assignmentEntity.submission.content?.id.orEmpty(),
                                content = assignmentEntity.submission.content?.content.orEmpty(),
                                feedback = assignmentEntity.submission.content?.feedback.orEmpty(),
                                version = assignmentEntity.submission.content?.version.orEmpty(),
                                createdAt = assignmentEntity.submission.content?.createdAt.orEmpty(),
                                turnedAt = assignmentEntity.submission.content?.turnedAt.orEmpty(),
                                attachments = viewModel.mapper.toItems(assignmentEntity.submission.content?.attachments),
                            ),
                            feedback = assignmentEntity.submission.content?.feedback.orEmpty(),
                            studentName = assignmentEntity.submission.studentName.orEmpty()
                        )
                    )
                    // Link attachments show a name resolved from their url
                    viewModel.mutableAssignment.value = assignmentModel.copy(
                        attachments = assignmentModel.attachments.map { attachmenUI ->
                            attachmenUI.copy(
                                fileName = if (attachmenUI.attachmentType == AttachmentType.LINK) attachmenUI.url.orEmpty()
                                    .resolveLinkName() else attachmenUI.fileName
                            )
                        }
                    )

                    // The draft starts from the server's submission id, response and attachments; later
                    // form submissions reuse this submission id.
                    viewModel.draft = DraftSubmission(
                        assignmentEntity.submission.id.orEmpty(),
                        assignmentEntity.submission.content?.content.orEmpty(),
                        assignmentModel.submission.content.attachments
                    )
                    // The attachments turned in are listed again, to go with a resubmission
                    viewModel.mutableAttachments.value = viewModel.draft.attachments

                    when {
                        // A file-required assignment gets the SUBMIT mode and any other gets
                        // MARK_AS_DONE. The mode is posted rather than set directly.
                        assignmentEntity.fileRequired -> viewModel.mutableUploadState.postValue(UploadState.SUBMIT)
                        else -> viewModel.mutableUploadState.postValue(UploadState.MARK_AS_DONE)
                    }

                    // A missing turnedIn or reviewed flag counts as false.
                    val isTurnedIn: Boolean = assignmentEntity.submission.turnedIn ?: false
                    val isReviewed: Boolean = assignmentEntity.submission.reviewed ?: false
                    // Guardian status is read from the signed-in user in authRepository, once per
                    // emission.
                    val isUserGuardian: Boolean = viewModel.authRepository.user.value.isGuardian
                    when (isUserGuardian) {
                        // For a non-guardian the enabled flag equals isTurnedIn. For a guardian it
                        // is left unchanged.
                        false -> viewModel.mutableIsEnabled.postValue(isTurnedIn)
                        else -> {}
                    }
                    // Branches are tested in order. A guardian always gets view_assignment.
                    // Otherwise, not turned in gives submit_assignment, turned in but not reviewed
                    // gives resubmit_assignment, and turned in and reviewed gives view_assignment.
                    // Example: a student with turnedIn = true and reviewed = null gets
                    // resubmit_assignment, because null counts as false.
                    viewModel.mutableTitle.value = viewModel.application.getString(
                        when {
                            isUserGuardian -> R.string.view_assignment
                            isTurnedIn.not() -> R.string.submit_assignment
                            isReviewed.not() -> R.string.resubmit_assignment
                            else -> R.string.view_assignment
                        }
                    )
                }
                // This collector clears loading only on a fetch error. A success never touches
                // mutableIsLoading here.
                assignment is Resource.ApiResultError -> {
                    viewModel.mutableIsLoading.postValue(false)
                    viewModel.mutableErrorMessage.postValue(R.string.loading_error)
                }
                else -> {}
            }
        }
    }
}
