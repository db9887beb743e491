/*
 * Loads one page of assignments by passing the page token, size and filter to listAssignments.
 * mapCloud maps each assignment through the shared mapper into an AssignmentsPage, while mapDisk
 * ignores its input and returns a default page.
 */
package app.classes.remote

import app.api.provider.NetworkBoundResource
import app.assignments.dto.AssignmentDto
import app.assignments.dto.AssignmentsPage
import teacher.AssignmentPage

/**
 * Fetches a page of assignments and maps it to [AssignmentsPage].
 */
internal class AssignmentPageSource(
    private val dependencies: ClassDataSources,
    private val pageToken: String,
    private val pageSize: Int,
    private val filter: String,
) : NetworkBoundResource<AssignmentPage, AssignmentsPage, AssignmentsPage>() {

    override fun mapCloud(cloud: AssignmentPage?): AssignmentsPage {
        // A null reply or null assignment list yields an empty list rather than failing.
        val mappedAssignments: List<AssignmentDto> = cloud?.assignments?.map {
            dependencies.mapper.mapAssignment(it)
        } ?: listOf()

        // Pagination values arrive as strings
        val totalPages: Int? = cloud?.pagination?.total?.toInt()
        // Without a pagination block or page value the page falls back to 1, while the total stays
        // null.
        val currentPages: Int = cloud?.pagination?.page?.toInt() ?: 1

        // nextPage and lastPage take the next and previous cursors, each "" when absent.
        return AssignmentsPage(
            assignments = mappedAssignments,
            nextPage = cloud?.nextCursor.orEmpty(),
            lastPage = cloud?.previousCursor.orEmpty(),
            totalMaterials = totalPages,
            page = currentPages,
        )
    }

    override fun mapDisk(disk: AssignmentsPage?): AssignmentsPage = AssignmentsPage()

    override suspend fun createCall() =
        dependencies.api.listAssignments(pageToken, pageSize, filter)

    override fun allowsNetwork() = false
}
