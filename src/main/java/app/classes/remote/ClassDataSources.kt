package app.classes.remote

import app.api.provider.Resource
import app.assignments.api.AssignmentApi
import app.assignments.dto.AssignmentDto
import app.assignments.dto.AssignmentMapper
import app.assignments.dto.AssignmentsPage
import kotlinx.coroutines.flow.Flow

/**
 * Aggregates dependencies required by every source defined in this package.
 */
class ClassDataSources(
    val api: AssignmentApi,
    val mapper: AssignmentMapper,
) {
    /** A page of the current class's assignments; nextToken is "" for the first page. */
    fun getAssignments(nextToken: String, pageSize: Int, filter: String): Flow<Resource<AssignmentsPage>> =
        AssignmentPageSource(this, nextToken, pageSize, filter).flow

    fun fetchAssignment(assignmentId: String): Flow<Resource<AssignmentDto>> =
        AssignmentSource(this, assignmentId).flow
}
