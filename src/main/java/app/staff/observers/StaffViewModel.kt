package app.staff.observers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.api.provider.Resource
import app.base3.BaseViewModel
import app.di.providers.AthleticsMapper
import app.di.providers.OrganizationItem
import app.organizations.repository.OrganizationRepository
import app.staff.detail.ActionStaffFragmentToStaffDetailBottomSheet
import app.staff.paging.StaffMemberDataSourceFactory
import com.branelor.core_ui.models.IdName
import com.branelor.media.staff.ui.model.StaffMemberUI
import javax.inject.Inject
import kotlinx.coroutines.flow.filter
import pagination.Listing

/**
 * The staff directory of the shown section: its members page by page, narrowed to one of the
 * section's filters (departments) and to a search text.
 */
class StaffViewModel @Inject constructor(
    organizationRepository: OrganizationRepository,
    private val staffDataSourceFactory: StaffMemberDataSourceFactory,
    val mapper: AthleticsMapper
) : BaseViewModel() {

    /**
     * Only districts with a positive id are passed on.
     */
    val currentDistrict = organizationRepository.currentDistrict.filter { it.id > 0 }.asLiveData()

    val filtersData = MutableLiveData<List<OrganizationItem>>()
    /**
     * Null means no filter; StaffFilterDismissAction sets it so.
     */
    val selectedFilter = MutableLiveData<OrganizationItem?>()

    /**
     * switchMap follows whichever data source the factory currently holds, so the load and refresh
     * states track the live one. Pages of 20 without placeholders mean bound items are never null.
     */
    private val listing: Listing<StaffMemberUI> = Listing(
        LivePagedListBuilder(
            staffDataSourceFactory,
            PagedList.Config.Builder()
                .setPageSize(20)
                .setEnablePlaceholders(false)
                .build()
        ).build(),
        staffDataSourceFactory.getLiveDataSource().switchMap { it.resourceState },
        staffDataSourceFactory.getLiveDataSource().switchMap { it.refreshState },
        { staffDataSourceFactory.invalidateCurrent() },
        { staffDataSourceFactory.retryCurrent() },
        { staffDataSourceFactory.cancelJobs() }
    )
    val staffList: LiveData<PagedList<StaffMemberUI>> = listing.pagedList
    val staffState: LiveData<Resource<Any>> = listing.refreshState

    /**
     * Empty before any filters arrive.
     */
    fun filterItems(): Array<IdName> {
        val items: List<IdName> = filtersData.value.orEmpty()
        return items.toTypedArray()
    }

    /**
     * Lists the members of the filter (all of them for null), keeping the search text.
     */
    fun filterByOrganization(filter: OrganizationItem?) =
        staffDataSourceFactory.updateFilter(filter?.id, staffDataSourceFactory.searchQuery)

    /**
     * Lists the members matching the text (all of them for a blank one), keeping the filter.
     */
    fun search(query: String?) =
        staffDataSourceFactory.updateFilter(staffDataSourceFactory.filterId, query?.takeIf { it.isNotBlank() })

    /**
     * The position and the member become the sheet's arguments.
     */
    fun openStaffMember(position: Int, staffMember: StaffMemberUI) =
        navigate(ActionStaffFragmentToStaffDetailBottomSheet(position, staffMember))

    /**
     * Ends the listing's coroutine jobs along with the view model.
     */
    override fun onCleared() {
        listing.clearCoroutineJobs()
    }
}
