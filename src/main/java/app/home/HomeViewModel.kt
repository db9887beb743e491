package app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.map
import app.base3.BaseViewModel
import com.branelor.duquoinil.R
import app.menu.Menu
import app.organizations.repository.OrganizationRepository
import app.organization.model.OrganizationSummary
import app.api.provider.Resource
import app.schoolapp.SchoolAppRepository
import feed.CombinedFeed
import feed.FeedItem
import feed.FeedResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asStateFlow

class HomeViewModel @Inject constructor(
    private val homeFeedRepository: HomeFeedRepository,
    private val organizationRepository: OrganizationRepository,
    private val schoolAppRepository: SchoolAppRepository,
) : BaseViewModel() {

    // Passes on only summaries of a selected school (a positive id).
    class HomeFeedFilterFlow(private val upstream: Flow<OrganizationSummary>) :
        Flow<OrganizationSummary> {
        /**
         * Nothing runs until collection starts, and each collection subscribes to the upstream
         * anew through a new filtering collector.
         */
        override suspend fun collect(collector: FlowCollector<OrganizationSummary>) {
            upstream.collect(FilterCollector(collector))
        }

        /**
         * Wraps the downstream collector and forwards a value only when its id is strictly above
         * zero; zero and negative ids are dropped without emitting anything.
         */
        class FilterCollector(private val collector: FlowCollector<OrganizationSummary>) :
            FlowCollector<OrganizationSummary> {
            override suspend fun emit(value: OrganizationSummary) {
                if (value.id > 0L) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Summaries with an id of zero or less never reach this LiveData, so observers keep the last
     * selected school.
     */
    val organization: LiveData<OrganizationSummary?> = HomeFeedFilterFlow(
        organizationRepository.currentSchool
    ).asLiveData()

    private val mutableFeed: MutableLiveData<Menu?> = MutableLiveData()
    val feed: LiveData<Menu?> = mutableFeed

    private val mutableItems: MutableLiveData<List<FeedItem>?> = MutableLiveData()
    val items: LiveData<List<FeedItem>?> = mutableItems

    private val mutableAssignments: MutableLiveData<List<CombinedFeed?>?> = MutableLiveData()
    val assignments: LiveData<List<CombinedFeed?>?> = mutableAssignments

    private val mutableRefresh: MutableLiveData<Unit> = MutableLiveData()
    /**
     * Each value posted to mutableRefresh builds a fresh HomeFeedFlow and drops the previous
     * source, so only the latest refresh reaches observers; nothing loads until the first value is
     * posted.
     */
    val refreshResult: LiveData<Resource<FeedResponse>> = mutableRefresh.switchMap {
        HomeFeedFlow(homeFeedRepository).flow.asLiveData()
    }

    // Pull to refresh posts to refreshEvent; the first load starts with the screen
    val refreshEvent: MutableLiveData<Unit> get() = mutableRefresh

    init {
        mutableRefresh.value = Unit
    }

    /**
     * The home pages, one per part of the loaded feed that has entries: events, news, menus.
     */
    val feedState: LiveData<List<HomeAdapter.HomePage>> = refreshResult.map { resource ->
        val feed = resource.data ?: FeedResponse()
        listOf(
            HomeAdapter.HomePage(R.string.home_events, feed.listEvents.map { "${it.title}\n${it.fullDate}" }),
            HomeAdapter.HomePage(R.string.home_news, feed.listCombined.map { "${it.title}\n${it.time_ago}" }),
            HomeAdapter.HomePage(R.string.home_menus, feed.listMenus.map { "${it.name.orEmpty()}\n${it.lunch.orEmpty()}" })
        ).filter { it.lines.isNotEmpty() }
    }
}
