/*
 * Retrofit declarations for assignment endpoints; each call suspends and returns the raw Response,
 * so callers check the status and read the body themselves.
 */
package app.assignments.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import teacher.Assignment
import teacher.AssignmentPage

interface AssignmentApi {

    @GET("v1/classes/[class_id]/assignments")
    suspend fun listAssignments(
        @Query("page_token") pageToken: String,
        @Query("page_size") pageSize: Int,
        @Query("filter") filter: String
    ): Response<AssignmentPage>

    /**
     * The id is substituted into the URL path.
     */
    @GET("v1/assignments/{assignment_id}")
    suspend fun getAssignment(
        @Path("assignment_id") assignmentId: String
    ): Response<Assignment>

}
