package directory

import app.api.provider.NetworkBoundResource
import app.directory.api.models.DirectoryPageDto
import app.directory.models.StaffMemberPage
import retrofit2.Response

/**
 * Runs one directory search; page is not sent to the API, only passed to the mapper.
 */
class DirectorySearchSource(
    private val repository: DirectoryRepository,
    private val page: Int,
    private val filterId: Long?,
    private val searchText: String,
) : NetworkBoundResource<DirectoryPageDto, StaffMemberPage, EmptyPlaceholder>() {

    override fun allowsNetwork(): Boolean = false

    override fun mapCloud(data: DirectoryPageDto?): StaffMemberPage {
        // page goes into the slot that DirectoryPagedSource fills with pageSize.
        return repository.mapper.map(data, page)
    }

    override fun mapDisk(data: EmptyPlaceholder?): StaffMemberPage = StaffMemberPage()

    override suspend fun createCall(): Response<DirectoryPageDto?> {
        return repository.api.searchDirectories(filterId, searchText)
    }
}
