/*
 * Creates staff member paging sources from the stored filter id and search query. updateFilter
 * replaces both values and then calls invalidateCurrent.
 */
package app.staff.paging

import directory.DirectoryRepository
import pagination.BaseDataSourceFactory
import pagination.BaseListDataSource
import staffmapper.StaffDataMapper
import com.branelor.media.staff.ui.model.StaffMemberUI

class StaffMemberDataSourceFactory(
    private val repository: DirectoryRepository,
    private val staffDataMapper: StaffDataMapper
) : BaseDataSourceFactory<StaffMemberUI>(0) {

    var filterId: Long? = null
    var searchQuery: String? = null

    override fun createPrimarySource(): BaseListDataSource<StaffMemberUI, *> {
        // Each source copies both values when it is created, so later changes reach only sources
        // created afterwards.
        return StaffMemberPagingSource(repository, staffDataMapper, filterId, searchQuery)
    }

    /**
     * Both fields end up equal to the arguments, so passing null clears a value, and
     * invalidateCurrent runs even when nothing changed.
     */
    fun updateFilter(filterId: Long?, searchQuery: String?) {
        if (filterId != this.filterId) this.filterId = filterId
        if (searchQuery != this.searchQuery) this.searchQuery = searchQuery
        invalidateCurrent()
    }
}
