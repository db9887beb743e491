package app.submitassignment

import app.assignment.AssignmentDto
import app.assignment.attachments.AttachmentType
import app.base3.toDateString
import app.base3.toDueDateString
import app.base3.toDueTimeString
import app.base3.toTimeString
import app.api.provider.Resource
import app.submission.DraftSubmission
import com.branelor.app.submit_assignment.AssignmentUI
import com.branelor.app.submit_assignment.ContentUI
import com.branelor.app.submit_assignment.SubmissionUI
import com.branelor.app.submit_assignment.TeacherUI
import com.branelor.app.submit_assignment.UploadState
import com.branelor.duquoinil.R
import kotlinx.coroutines.flow.FlowCollector

internal class SetAssignmentCoroutine(
    viewModel: SubmitAssignmentViewModel,
    assignmentId: String
) {

    private val assignmentId: String = assignmentId
    private val viewModel: SubmitAssignmentViewModel = viewModel

    suspend fun invokeSuspend() {
        viewModel.assignmentsRepository.fetchAssignment(assignmentId).collect(
            SetAssignmentCollector(viewModel)
        )
    }

    internal class SetAssignmentCollector(
        viewModel: SubmitAssignmentViewModel
    ) : FlowCollector<Resource<AssignmentDto>> {

        private val viewModel: SubmitAssignmentViewModel = viewModel

        override suspend fun emit(
            assignment: Resource<AssignmentDto>
        ) {
            // Loading results change nothing here; only success and error are handled.
            when {
                assignment is Resource.ApiResultSuccess -> {

                    val assignmentEntity: AssignmentDto = assignment.data
                    val dueDateText: String = viewModel.application.getString(R.string.due_date)
                    val createdDateText: String = viewModel.application.getString(R.string.created_date)
                    val turnedInDateText: String = viewModel.application.getString(R.string.turned_in_date)
                    val assignmentModel: AssignmentUI = AssignmentUI(
                        assignmentEntity.id,
                        assignmentEntity.title,
                        TeacherUI(
                            firstName = assignmentEntity.teacher.firstName,
                            fullName = assignmentEntity.teacher.fullName,
                            lastName = assignmentEntity.teacher.lastName,
                            profilePhoto = assignmentEntity.teacher.profilePhoto,
                            userId = assignmentEntity.teacher.userId
                        ),
                        assignmentEntity.description,
                        assignmentEntity.score,
                        assignmentEntity.maxPoints,
                        assignmentEntity.categories,
                        viewModel.mapper.toItems(assignmentEntity.attachments) +
                            assignmentEntity.links.map(viewModel.mapper.attachmentsDataMapper::toItem),
                        assignmentEntity.links,
                        assignmentEntity.grade,
                        assignmentEntity.pointsColor,
                        assignmentEntity.status,
                        assignmentEntity.statusColor,
                        dueDateText,
                        assignmentEntity.dueDate.toDueDateString(),
                        assignmentEntity.dueDate.toDueTimeString(),
                        assignmentEntity.timeLimit,
                        createdDateText,
                        assignmentEntity.createdAt.toDateString(),
                        assignmentEntity.createdAt.toTimeString(),
                        assignmentEntity.classId,
                        assignmentEntity.requiresSubmission,
                        submission = SubmissionUI(
                            assignmentEntity.submission.id,
                            assignmentEntity.submission.turnedInBy,
                            assignmentEntity.submission.score,
                            assignmentEntity.submission.maxPoints,
                            assignmentEntity.submission.isReviewed,
                            assignmentEntity.submission.isTurnedIn,
                            assignmentEntity.submission.pointsColor,
                            assignmentEntity.submission.grade,
                            assignmentEntity.submission.lateSubmit,
                            assignmentEntity.submission.statusColor,
                            turnedInDateText,
                            assignmentEntity.submission.turnInDate.toDateString(),
                            assignmentEntity.submission.turnInDate.toTimeString(),
                            assignmentEntity.submission.createdDate,
                            ContentUI(
                                id = assignmentEntity.submission.content.id,
                                title = assignmentEntity.submission.content.title,
                                description = assignmentEntity.submission.content.description,
                                foreignId = assignmentEntity.submission.content.foreignId,
                                foreignType = assignmentEntity.submission.content.foreignType,
                                highlightColor = assignmentEntity.submission.content.highlightColor,
                                attachments = viewModel.mapper.toItems(assignmentEntity.submission.content.attachments),
                            ),
                            feedback = assignmentEntity.submission.firstName + " " + assignmentEntity.submission.lastName
                        )
                    )
                    // Link attachments show a name resolved from their url
                    viewModel.mutableAssignment.value = assignmentModel.copy(
                        attachments = assignmentModel.attachments.map { attachmenUI ->
                            attachmenUI.copy(
                                fileName = if (attachmenUI.attachmentType == AttachmentType.LINK) resolveLinkName(
                                    attachmenUI.url.orEmpty()
                                ) else attachmenUI.fileName
                            )
                        }
                    )

                    // The draft starts from the server's submission id and content title; later
                    // form submissions reuse this submission id.
                    viewModel.draft = DraftSubmission(
                        assignmentEntity.submission.id,
                        assignmentEntity.submission.content.title
                    )

                    // Assignments that need a submission offer Submit; all others offer
                    // MarkAsDone.
                    when {
                        assignmentEntity.requiresSubmission -> viewModel.mutableUploadState.postValue(UploadState.Submit)
                        else -> viewModel.mutableUploadState.postValue(UploadState.MarkAsDone)
                    }

                    val isTurnedIn: Boolean = assignmentEntity.submission.isTurnedIn
                    val isReviewed: Boolean = assignmentEntity.submission.isReviewed
                    val isUserGuardian: Boolean = viewModel.authRepository.currentUser.value.isGuardian()
                    // Guardians never change the enabled state; for other users it follows whether
                    // the submission is turned in.
                    when (isUserGuardian) {
                        false -> viewModel.mutableIsEnabled.postValue(isTurnedIn)
                        else -> {}
                    }
                    viewModel.mutableTitle.value = viewModel.application.getString(
                        when {
                            isUserGuardian -> R.string.view_assignment
                            isTurnedIn.not() -> R.string.submit_assignment
                            isReviewed.not() -> R.string.resubmit_assignment
                            else -> R.string.view_assignment
                        }
                    )
                }
                assignment is Resource.ApiResultError -> {
                    // On error, loading is cleared before the error message is posted.
                    viewModel.mutableIsLoading.postValue(false)
                    viewModel.mutableErrorMessage.postValue(R.string.loading_error)
                }
                else -> {}
            }
        }
    }
}
