package app.clicks2

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.e0_2
import androidx.lifecycle.n0_2
import app.athletics.data.AthleticsDataSourceFactory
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
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import pagination.Listing
import y0.h_2
import y0.l_2

class AthleticsViewModel(
    calendarRepository: CalendarApiHolder,
    organizationRepository: OrganizationRepository,
    val athleticsDataSourceFactory: AthleticsDataSourceFactory,
    val mapper: AthleticsMapper
) : BaseCalendarViewModel(calendarRepository) {

    private val mutableSelectedScore = e0_2<ScoreScheduleUi>()
    val selectedScore: LiveData<ScoreScheduleUi> = mutableSelectedScore

    private val mutableShowDetail = e0_2<ScoreScheduleUi>()
    val showDetail: LiveData<ScoreScheduleUi> = mutableShowDetail

    private val mutableNavigateToScore = e0_2<ScoreScheduleUi>()
    val navigateToScore: LiveData<ScoreScheduleUi> = mutableNavigateToScore

    private val mutableFilteredItems = e0_2<List<DiningMenu>>()
    val filteredItems: LiveData<List<DiningMenu>> = mutableFilteredItems
    private val mutableAllItems = e0_2<List<DiningMenu>>()
    private val mutableLoadingState = e0_2<Pair<Boolean, Boolean>>(Pair(false, false))

    private val listing: Listing<ScoreScheduleUi>

    val pagedList: LiveData<l_2<ScoreScheduleUi>>
    val networkState: LiveData<Resource<Any>>

    var filterIds = ArrayList<Long>()

    val loadingState: LiveData<Pair<Boolean, Boolean>> = mutableLoadingState

    init {
        // Paged list of 20 items per page, initial load of three pages, no placeholders
        val livePagedList = h_2(
            k.a_2.d,
            null,
            athleticsDataSourceFactory,
            l_2.e_2(20, 20, false, 20 * 3, Int.MAX_VALUE),
            k.a_2.c,
            k.a_2.d,
            null
        ).b
        listing = Listing(
            livePagedList,
            n0_2.c(athleticsDataSourceFactory.sourceLiveData) { it.networkState },
            n0_2.c(athleticsDataSourceFactory.sourceLiveData) { it.refreshState },
            { athleticsDataSourceFactory.refresh() },
            { athleticsDataSourceFactory.retry() },
            { athleticsDataSourceFactory.clearCoroutineJobs() }
        )
        pagedList = listing.pagedList
        networkState = listing.refreshState
    }
    val scoreSummary: LiveData<DistrictSummary> = organizationRepository.organizationSummary
        .asStateFlow()
        .filter { it.id > 0L }
        .asLiveData()
    val organizationSummary: LiveData<OrganizationSummary> = organizationRepository.districtSummary
        .asStateFlow()
        .filter { it.id > 0L }
        .asLiveData()

    override fun reload() {
        // Signals a reload through the second flag while leaving the first flag false.
        mutableLoadingState.l(Pair(false, true))
    }

    override fun getEventsSource(): LiveData<List<DiningMenu>> {
        return filteredItems
    }

    override fun refreshEvents() {
        super.refreshEvents()
        // Cancels running page-loading coroutines after the base refresh so stale requests do not
        // post into the new list.
        listing.clearCoroutineJobs()
    }

    override fun onDateSelected(newDate: String?) {
        // Date changes reuse the current filterIds, so ids must be updated before a date is
        // selected to take effect.
        athleticsDataSourceFactory.setFilters(filterIds, newDate)
    }

    fun applyFilter(orgIds: List<OrganizationItem>) {
        // Keeps only entries whose id matches a selected organization id; an empty selection
        // yields an empty list.
        val filtered = mutableAllItems.d()?.filter { item ->
            orgIds.any { it.id == item.id }
        }
        // When no items were ever loaded the result is an empty list, so observers never receive
        // null.
        mutableFilteredItems.j(filtered ?: emptyList())
    }
}
