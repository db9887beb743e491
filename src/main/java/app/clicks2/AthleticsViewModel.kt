/*
 * Backs the athletics screen with a paged list of games from the data source factory, filtered by
 * the selected sports and date. The init block builds the paged list and a Listing whose refresh
 * state becomes networkState. applyFilter narrows mutableAllItems to the chosen organizations and
 * publishes them as filteredItems, the base calendar's events source. It then passes their ids and
 * the current date to the factory. onDateSelected passes the same ids with the new date. District
 * and school summaries come from repository flows that skip ids not above zero.
 */
package app.clicks2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import athletics.AthleticsDataSourceFactory
import app.calendar.CalendarApiHolder
import calendar.ui.BaseCalendarViewModel
import app.di.providers.AthleticsMapper
import app.di.providers.OrganizationItem
import app.api.provider.Resource
import app.organizations.repository.OrganizationRepository
import app.dining.DiningMenu
import app.organization.model.DistrictSummary
import app.organization.model.OrganizationSummary
import app.scoreui.ScoreScheduleUi
import kotlinx.coroutines.flow.filter
import pagination.Listing
import javax.inject.Inject

class AthleticsViewModel @Inject constructor(
    calendarRepository: CalendarApiHolder,
    organizationRepository: OrganizationRepository,
    val athleticsDataSourceFactory: AthleticsDataSourceFactory,
    val mapper: AthleticsMapper
) : BaseCalendarViewModel(calendarRepository) {

    /**
     * Each mutable field is also exposed through a read-only LiveData typed view of the same
     * object.
     */
    val mutableSelectedScore = MutableLiveData<ScoreScheduleUi>()
    val selectedScore: LiveData<ScoreScheduleUi> = mutableSelectedScore

    val mutableShowDetail = MutableLiveData<ScoreScheduleUi>()
    val showDetail: LiveData<ScoreScheduleUi> = mutableShowDetail

    val mutableNavigateToScore = MutableLiveData<ScoreScheduleUi>()
    val navigateToScore: LiveData<ScoreScheduleUi> = mutableNavigateToScore

    private val mutableFilteredItems = MutableLiveData<List<DiningMenu>>()
    val filteredItems: LiveData<List<DiningMenu>> = mutableFilteredItems
    /**
     * The team sports (filters) of the shown section; the sport dialog lists them.
     */
    val mutableAllItems = MutableLiveData<List<DiningMenu>>()
    /**
     * Starts as (false, false); reload is the only place here that changes it.
     */
    val mutableLoadingState = MutableLiveData<Pair<Boolean, Boolean>>(Pair(false, false))

    private val listing: Listing<ScoreScheduleUi>

    val pagedList: LiveData<PagedList<ScoreScheduleUi>>
    val networkState: LiveData<Resource<Any>>

    /**
     * Kept so that a date change reapplies the current sport filter; starts empty, and each
     * applyFilter replaces it with a new list.
     */
    var filterIds = ArrayList<Long>()

    val loadingState: LiveData<Pair<Boolean, Boolean>> = mutableLoadingState

    /**
     * A prefetch distance of 20 asks for the next page once the list is within 20 items of its
     * end, and a max size of Int.MAX_VALUE keeps every loaded page in memory.
     */
    init {
        // Paged list of 20 items per page, initial load of three pages, no placeholders
        val livePagedList = LivePagedListBuilder(
            athleticsDataSourceFactory,
            PagedList.Config.Builder()
                .setPageSize(20)
                .setPrefetchDistance(20)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(20 * 3)
                .setMaxSize(Int.MAX_VALUE)
                .build()
        ).build()
        // Both state streams switch to whichever data source the factory currently holds, so a
        // newly created source's states reach the Listing. The three lambdas forward refresh,
        // retry and job clearing to the factory.
        listing = Listing(
            livePagedList,
            athleticsDataSourceFactory.getLiveDataSource().switchMap { it.resourceState },
            athleticsDataSourceFactory.getLiveDataSource().switchMap { it.refreshState },
            { athleticsDataSourceFactory.refresh() },
            { athleticsDataSourceFactory.retry() },
            { athleticsDataSourceFactory.clearCoroutineJobs() }
        )
        // These vals can only be assigned after listing is built in the same init block.
        pagedList = listing.pagedList
        networkState = listing.refreshState
    }
    /**
     * Ids of zero or below never reach observers.
     */
    val districtSummary: LiveData<DistrictSummary> = organizationRepository.currentDistrict
        .filter { it.id > 0L }
        .asLiveData()
    val organizationSummary: LiveData<OrganizationSummary> = organizationRepository.currentSchool
        .filter { it.id > 0L }
        .asLiveData()

    /**
     * Only sets the loading state and does not call the base version.
     */
    override fun reload() {
        mutableLoadingState.value = Pair(false, true)
    }

    override fun getEventsSource(): LiveData<List<DiningMenu>> {
        return filteredItems
    }

    /**
     * The base refresh runs first, and then the factory's coroutine jobs are cleared through the
     * listing.
     */
    override fun refreshEvents() {
        super.refreshEvents()
        listing.clearCoroutineJobs()
    }

    override fun onDateSelected(newDate: String) {
        athleticsDataSourceFactory.setFilters(filterIds, newDate)
    }

    fun applyFilter(orgIds: List<OrganizationItem>) {
        // If mutableAllItems has no value, filtered is null and the filter becomes an empty list.
        // Example: items with ids 1, 2 and 3 and organizations with ids 2 and 5 give a filtered
        // list holding only item 2, so filterIds is [2]. An organization id with no matching item
        // is ignored.
        val filtered = mutableAllItems.value?.filter { item ->
            orgIds.any { it.id == item.id }
        }
        mutableFilteredItems.value = filtered ?: emptyList()
        // The list shows the games of the selected sports (all of them when none is selected), on
        // the selected date.
        filterIds = ArrayList(mutableFilteredItems.value.orEmpty().map { it.id })
        // Sends the base class's current date selection together with the new ids.
        athleticsDataSourceFactory.setFilters(filterIds, dateSelection.value)
    }
}
