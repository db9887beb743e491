/*
 * Sends the student's answer for the current assignment. It folds the live form text and
 * attachments into the view model's draft, maps the draft to a request and runs the repository
 * call on the IO dispatcher. SubmitFormCollector turns each Resource into loading and success
 * signals and throws on an API error. That throw lands in invokeSuspend's catch, which stops
 * loading and posts a submit error.
 */
package app.submitassignment

import app.assignments.dto.AssignmentDto
import app.assignment.attachments.AttachmentUi
import app.api.provider.Resource
import app.assignment.AssignmentSubmissionUI as DraftSubmission
import com.branelor.duquoinil.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class SubmitFormCoroutine(
    viewModel: SubmitAssignmentViewModel
) {

    private val viewModel: SubmitAssignmentViewModel = viewModel

    suspend fun invokeSuspend() {
        try {
            val currentDraft: DraftSubmission = viewModel.draft
            val formText: String = viewModel.mutableFormText.value.orEmpty()
            val attachments: List<AttachmentUi> = viewModel.mutableAttachments.value
            // The submission id from the fetched assignment is kept, and a null form text becomes
            // an empty response. The draft is replaced before the request is sent, so it keeps the
            // new text even if the submit fails.
            viewModel.draft = DraftSubmission(
                currentDraft.submissionId,
                formText,
                attachments
            )
            val request = viewModel.mapper.toRequest(
                viewModel.draft
            )
            // This is a one-shot flow: submitForm runs once on Dispatchers.IO through flowOn,
            // while the collector runs in the caller's context.
            flow<Resource<AssignmentDto>> {
                emit(
                    viewModel.submitAssignmentRepository.submitForm(
                        request
                    )
                )
            }.flowOn(Dispatchers.IO).collect(SubmitFormCollector(viewModel))
        } catch (exception: Exception) {
            viewModel.mutableIsLoading.postValue(false)
            viewModel.mutableErrorMessage.postValue(R.string.submit_assignment_error)
        }
    }

    internal class SubmitFormCollector(
        viewModel: SubmitAssignmentViewModel
    ) : FlowCollector<Resource<AssignmentDto>> {

        private val viewModel: SubmitAssignmentViewModel = viewModel

        override suspend fun emit(
            assignment: Resource<AssignmentDto>
        ) {
            when {
                assignment is Resource.ApiResultSuccess -> {
                    viewModel.mutableSuccessMessage.postValue(R.string.submit_assignment_success)
                    viewModel.mutableIsLoading.postValue(false)
                }
                else -> {}
            }.also {
                when {
                    assignment is Resource.ApiResultLoading -> {
                        viewModel.mutableIsLoading.postValue(true)
                    }
                    assignment is Resource.ApiResultError -> {
                        throw IllegalStateException(Any().toString())
                    }
                    else -> {}
                }
            }
        }
    }
}
