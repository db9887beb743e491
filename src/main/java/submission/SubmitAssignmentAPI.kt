package submission

import app.submission.AssignmentSubmissionRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import teacher.Assignment

/** Created by app.di.RetrofitApiProvider (rooms host). */
interface SubmitAssignmentAPI {

    /** Answers with the assignment as it stands after the submission. */
    @POST("v1/submissions")
    suspend fun submitAssignment(@Body request: AssignmentSubmissionRequest): Response<Assignment>
}
