package directory

import app.api.provider.NetworkBoundResource
import app.directory.api.models.DirectoryPageDto
import app.directory.models.StaffMemberPage
import retrofit2.Response

/**
 * Runs one directory search; the page size is not sent to the API, only passed to the mapper.
 */
class DirectorySearchSource(
    private val repository: DirectoryRepository,
    private val perPage: Int,
    private val filterId: Long?,
    private val searchQuery: String,
) : NetworkBoundResource<DirectoryPageDto, StaffMemberPage, EmptyPlaceholder>() {

    override fun allowsNetwork(): Boolean = false

    override fun mapCloud(data: DirectoryPageDto?): StaffMemberPage {
        // The search comes back as a single first page.
        return repository.mapper.map(data, 1, perPage)
    }

    override fun mapDisk(data: EmptyPlaceholder?): StaffMemberPage = StaffMemberPage()

    override suspend fun createCall(): Response<DirectoryPageDto?> {
        return repository.api.searchDirectories(filterId, searchQuery)
    }
}
