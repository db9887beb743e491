/*
 * Loads pages of staff members by choosing between a paged directory listing and a directory
 * search. Each loaded StaffMemberPage is mapped into UI items. Its total count and last page
 * number are handed back through the base class hooks.
 */
package app.staff.paging

import com.branelor.media.staff.ui.model.StaffMemberUI
import directory.DirectoryPagedSource
import directory.DirectoryRepository
import directory.DirectorySearchSource
import kotlinx.coroutines.flow.Flow
import pagination.BaseListDataSource
import app.directory.models.StaffMemberPage
import app.api.provider.Resource
import staffmapper.StaffDataMapper

class StaffMemberPagingSource(
    private val repository: DirectoryRepository,
    private val staffDataMapper: StaffDataMapper,
    private val filterId: Long?,
    private val searchQuery: String?
) : BaseListDataSource<StaffMemberUI, StaffMemberPage>() {

    // Without a search query the directory is paged; otherwise it is searched.
    override fun fetchPage(page: Int, perPage: Int): Flow<Resource<StaffMemberPage>> {
        // isNullOrEmpty sends an empty query down the paged path, the same as null.
        return if (searchQuery.isNullOrEmpty()) {
            DirectoryPagedSource(
                repository = repository,
                pageSize = perPage,
                filterId = filterId,
                page = page
            ).flow
        } else {
            // The isNullOrEmpty contract smart-casts searchQuery to non-null here. This source
            // receives perPage, filterId and the query, but not the page index.
            DirectorySearchSource(
                repository = repository,
                perPage = perPage,
                filterId = filterId,
                searchQuery = searchQuery
            ).flow
        }
    }

    /**
     * Conversion is left entirely to staffDataMapper.
     */
    override fun toListItems(data: StaffMemberPage): List<StaffMemberUI> =
        staffDataMapper.mapToStaffUIList(data.staffMembers)

    /**
     * Both counts are read straight from the loaded page with no adjustment.
     */
    override fun getTotalCount(data: StaffMemberPage): Int = data.totalCount
    override fun getLastPage(data: StaffMemberPage): Int = data.lastPage
}
