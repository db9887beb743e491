/*
 * Sends a submission and turns the server's assignment into the app's model. Any result other than
 * success becomes an error with the same message and code, and no data.
 */
package app.submitassignment

import app.api.provider.Resource
import app.api.provider.getResource
import app.assignments.dto.AssignmentDto
import app.assignments.dto.AssignmentMapper
import app.submission.AssignmentSubmissionRequest
import submission.SubmitAssignmentAPI

class SubmitAssignmentRepository(
    private val api: SubmitAssignmentAPI,
    private val mapper: AssignmentMapper
) {
    suspend fun submitForm(request: AssignmentSubmissionRequest): Resource<AssignmentDto> =
        when (val result = getResource { api.submitAssignment(request) }) {
            is Resource.ApiResultSuccess -> Resource.ApiResultSuccess(mapper.mapAssignment(result.data))
            else -> Resource.ApiResultError(null, result.message, result.code)
        }
}
