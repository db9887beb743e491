/*
 * Fetches one page of directory members for an optional filter. createCall asks the API for the
 * page number and size given at construction. mapCloud passes the response body, with that same
 * page and size, to the repository's mapper. mapDisk yields an empty StaffMemberPage.
 */
package directory

import app.api.provider.NetworkBoundResource
import app.directory.api.models.DirectoryPageDto
import app.directory.models.StaffMemberPage
import retrofit2.Response

class DirectoryPagedSource(
    private val repository: DirectoryRepository,
    private val pageSize: Int,
    private val filterId: Long?,
    private val page: Int,
) : NetworkBoundResource<DirectoryPageDto, StaffMemberPage, EmptyPlaceholder>() {

    override fun allowsNetwork(): Boolean = false

    override fun mapCloud(data: DirectoryPageDto?): StaffMemberPage {
        return repository.mapper.map(data, page, pageSize)
    }

    override fun mapDisk(data: EmptyPlaceholder?): StaffMemberPage = StaffMemberPage()

    override suspend fun createCall(): Response<DirectoryPageDto?> {
        return repository.api.listDirectories(filterId, page, pageSize)
    }
}
