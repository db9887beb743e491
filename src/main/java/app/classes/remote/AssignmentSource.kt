package app.classes.remote

import app.api.provider.NetworkBoundResource
import app.assignments.dto.AssignmentDto
import teacher.Assignment

/**
 * Fetches a single assignment and maps it to [AssignmentDto].
 */
internal class AssignmentSource(
    private val dependencies: ClassDataSources,
    private val assignmentId: String,
) : NetworkBoundResource<Assignment, AssignmentDto, AssignmentDto>() {

    /**
     * A null cloud assignment still maps, to an all-default AssignmentDto, because mapAssignment
     * accepts null.
     */
    override fun mapCloud(cloud: Assignment?): AssignmentDto =
        dependencies.mapper.mapAssignment(cloud)

    /**
     * A missing cached assignment becomes an empty AssignmentDto, so callers never receive null
     * from the disk side.
     */
    override fun mapDisk(disk: AssignmentDto?): AssignmentDto =
        disk ?: AssignmentDto()

    /**
     * The assignment id fills the path of getAssignment.
     */
    override suspend fun createCall() = dependencies.api.getAssignment(assignmentId)
}
