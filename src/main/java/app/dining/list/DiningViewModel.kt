package app.dining.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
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

class DiningViewModel(
    private val diningDataSourceFactory: DiningDataSourceFactory,
    organizationRepository: OrganizationRepository,
    private val mapper: AthleticsMapper
) : BaseViewModel() {
    // Only summaries with at least one active entry are forwarded
    val organizations = organizationRepository.organizationSummary.filter { it.activeCount > 0 }.asLiveData()
    val activeOrganizations = organizationRepository.districtSummary.filter { it.activeCount > 0 }.asLiveData()
    private val selectedItemData = MutableLiveData<Menu>()
    val selectedItem: LiveData<Menu>
        get() = selectedItemData
    private val selectedMenuData = MutableLiveData<DiningMenu>()
    val selectedMenu: LiveData<DiningMenu>
        get() = selectedMenuData
    private val menusData = MutableLiveData<List<DiningMenu>>()

    /**
     * Pages of 20 menus with no placeholders, so the list holds only loaded items.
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
            networkState = Transformations.switchMap(results()) { it.resourceState },
            refreshState = Transformations.switchMap(results()) { it.refreshState },
            refresh = { refresh() },
            retry = { retry() },
            clearCoroutineJobs = { clearCoroutineJobs() }
        )
    }
    val pagedList = pagingHelper.pagedList
    /**
     * Exposes refreshState, not networkState, so this tracks reloads rather than page loads.
     */
    val networkState = pagingHelper.refreshState
    val organizationStatus = diningDataSourceFactory.dateRange.asLiveData()

    override fun onCleared() {
        // Stops the factory's coroutine jobs so loads don't outlive this view model.
        pagingHelper.clearCoroutineJobs()
    }

    fun selectMenuById(id: Long?) {
        // Becomes null when id is null, when no menus are loaded, or when no menu matches.
        selectedMenuData.value = menusData.value?.firstOrNull { id != null && it.id == id }
    }

    companion object {
        private const val PAGED_LIST_SIZE = 20
    }
}
