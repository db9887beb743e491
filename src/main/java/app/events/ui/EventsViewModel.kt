/*
 * Drives the events screen. It exposes the organization summary and details, the calendar filters
 * and the current selection. It also builds a paged event list from EventsPagingSourceFactory, 20
 * items a page. Picking a date or a calendar writes the query or section id into the factory and
 * invalidates the current source, so the list reloads with the new filter. Network and refresh
 * state follow the current data source through switchMap.
 */
package app.events.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.asLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.calendar.CalendarApiHolder
import app.di.providers.AthleticsMapper
import app.news.paging.EventsPagingSourceFactory
import calendar.ui.BaseCalendarViewModel
import feed.FeedItem
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import app.dining.DiningMenu
import app.organization.model.DistrictSummary
import app.organization.model.OrganizationSummary
import pagination.Listing
import app.organizations.repository.OrganizationRepository
import javax.inject.Inject

class EventsViewModel @Inject constructor(
    calendarRepository: CalendarApiHolder,
    organizationRepository: OrganizationRepository,
    private val eventsDataSourceFactory: EventsPagingSourceFactory,
    val mapper: AthleticsMapper
) : BaseCalendarViewModel(calendarRepository) {

    companion object {
        private const val PAGED_LIST_SIZE = 20
    }

    // Only organizations with a valid id are forwarded
    val organizationSummary: LiveData<OrganizationSummary> = organizationRepository.summary
        .filterNotNull()
        .filter { it.id > 0 }
        .asLiveData()

    /**
     * Same rule as the summary: null details and ids of zero or below are dropped.
     */
    val organizationDetails: LiveData<DistrictSummary> = organizationRepository.details
        .filterNotNull()
        .filter { it.id > 0 }
        .asLiveData()

    private val selectedEvent = MutableLiveData<DiningMenu>()
    val selectedEventLive: LiveData<DiningMenu> get() = selectedEvent

    /**
     * The calendars (filters) of the shown section; the filter dialog lists them.
     */
    val eventList = MutableLiveData<List<DiningMenu>>()

    /**
     * Starts as (false, false); reload sets the second flag to true, and nothing here resets it.
     */
    val loadingState = MutableLiveData(Pair(false, false))

    val loadingStateLive: LiveData<Pair<Boolean, Boolean>> get() = loadingState

    private val selectedItem = MutableLiveData<FeedItem>()
    val selectedItemLive: LiveData<FeedItem> get() = selectedItem

    private val eventDetails = MutableLiveData<FeedItem>()
    val eventDetailsLive: LiveData<FeedItem> get() = eventDetails

    private val pendingEvent = MutableLiveData<FeedItem>()
    val pendingEventLive: LiveData<FeedItem> get() = pendingEvent

    /**
     * Placeholders are off, so the list holds only loaded items, fetched 20 at a time.
     */
    private val config = PagedList.Config.Builder()
        .setPageSize(PAGED_LIST_SIZE)
        .setEnablePlaceholders(false)
        .build()
    private val pagedListLiveData = LivePagedListBuilder(
        eventsDataSourceFactory,
        config
    ).build()
    /**
     * switchMap moves to the new source whenever the factory publishes one after an invalidation.
     */
    private val networkState =
        eventsDataSourceFactory.getLiveDataSource().switchMap { it.resourceState }
    private val refreshState =
        eventsDataSourceFactory.getLiveDataSource().switchMap { it.refreshState }
    /**
     * The lambdas hand Listing the factory's invalidate, retry and cancel actions.
     */
    private val eventsController = Listing(
        pagedListLiveData,
        networkState,
        refreshState,
        { eventsDataSourceFactory.invalidateCurrent() },
        { eventsDataSourceFactory.retryCurrent() },
        { eventsDataSourceFactory.cancelJobs() }
    )
    val pagedEvents = eventsController.pagedList
    val eventErrors = eventsController.refreshState

    override fun refreshEvents() {
        super.refreshEvents()
        // After the base refresh, the controller's pending coroutine jobs are cleared.
        eventsController.clearCoroutineJobs()
    }

    override fun reload() {
        loadingState.value = Pair(false, true)
    }

    override fun getEventsSource(): LiveData<List<DiningMenu>> =
        selectedEventLive.map { listOfNotNull(it) }

    override fun onDateSelected(date: String) {
        // Setting the query alone changes nothing on screen; invalidation makes the factory build
        // a source that uses it.
        eventsDataSourceFactory.searchQuery = date
        eventsDataSourceFactory.invalidateCurrent()
    }

    fun selectEvent(id: Long?) {
        // Looks the id up in eventList. A null id, an unknown id or an empty list yields null,
        // which clears the selection.
        val found = eventList.value?.firstOrNull { event -> event.id == id }
        selectedEvent.value = found
        // The list shows the selected calendar's events, or every event when none is selected.
        eventsDataSourceFactory.sectionId = found?.id
        eventsDataSourceFactory.invalidateCurrent()
    }
}
