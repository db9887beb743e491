/*
 * Holds the dining screen's state: the current school and district, the chosen menu filter, and a
 * paged list of Menu items built from DiningDataSourceFactory. Selecting an id looks the menu up
 * in menusData, stores its id on the factory as the filter, and invalidates the current source, so
 * paging reloads from the first page. Load and refresh states follow whichever data source the
 * factory currently exposes. The paging helper's coroutine jobs are cleared when the view model is
 * cleared.
 */
package app.dining.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.asLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import kotlinx.coroutines.flow.filter
import app.base3.BaseViewModel
import app.di.providers.AthleticsMapper
import app.dining.data.DiningDataSourceFactory
import app.dining.DiningMenu
import app.dining.data.DiningResults
import app.menu.Menu
import app.organizations.repository.OrganizationRepository
import pagination.Listing
import javax.inject.Inject

class DiningViewModel @Inject constructor(
    private val diningDataSourceFactory: DiningDataSourceFactory,
    organizationRepository: OrganizationRepository,
    val mapper: AthleticsMapper
) : BaseViewModel() {
    // Only a selected school and section (a valid id) are forwarded
    val organizations = organizationRepository.currentSchool.filter { it.id > 0 }.asLiveData()
    val activeOrganizations = organizationRepository.currentDistrict.filter { it.id > 0 }.asLiveData()
    private val selectedItemData = MutableLiveData<Menu>()
    val selectedItem: LiveData<Menu>
        get() = selectedItemData
    private val selectedMenuData = MutableLiveData<DiningMenu>()
    val selectedMenu: LiveData<DiningMenu>
        get() = selectedMenuData
    /**
     * The menus (filters) of the shown section; the filter dialog lists them.
     */
    val menusData = MutableLiveData<List<DiningMenu>>()

    /**
     * Loads pages of 20 without placeholders, so only loaded items have rows. switchMap follows
     * the newest data source after each invalidation, so the states never come from a discarded
     * source.
     */
    private val pagingHelper: Listing<Menu> = diningDataSourceFactory.run {
        Listing(
            pagedList = LivePagedListBuilder(
                this,
                PagedList.Config.Builder()
                    .setPageSize(PAGED_LIST_SIZE)
                    .setEnablePlaceholders(false)
                    .build()
            ).build(),
            resourceState = getLiveDataSource().switchMap { it.resourceState },
            refreshState = getLiveDataSource().switchMap { it.refreshState },
            refresh = { refresh() },
            retry = { retry() },
            clearCoroutineJobs = { clearCoroutineJobs() }
        )
    }
    val pagedList = pagingHelper.pagedList
    val networkState = pagingHelper.refreshState
    val organizationStatus = diningDataSourceFactory.dateRange.asLiveData()

    override fun onCleared() {
        pagingHelper.clearCoroutineJobs()
    }

    fun selectMenuById(id: Long?) {
        // A null id, or one missing from menusData, clears the selection. For example, id 5 with
        // menus 3 and 4 gives null, and the filter is cleared too.
        selectedMenuData.value = menusData.value?.firstOrNull { id != null && it.id == id }
        // The list shows the selected menu's days, or every menu when none is selected.
        diningDataSourceFactory.filterId = selectedMenuData.value?.id
        // Without this step, the pages already loaded would keep using the previous filter.
        diningDataSourceFactory.invalidateCurrent()
    }

    companion object {
        private const val PAGED_LIST_SIZE = 20
    }
}
