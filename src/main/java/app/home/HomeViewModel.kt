package app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.base3.BaseViewModel
import app.menu.Menu
import app.organizations.repository.OrganizationRepository
import app.organization.model.OrganizationSummary
import app.api.provider.Resource
import app.schoolapp.SchoolAppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import feed.CombinedFeed
import feed.FeedItem
import feed.FeedResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val homeFeedRepository: HomeFeedRepository,
    private val organizationRepository: OrganizationRepository,
    private val schoolAppRepository: SchoolAppRepository,
) : BaseViewModel() {

    // Passes on only summaries whose count is positive.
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
         * Wraps the downstream collector and forwards a value only when its count is strictly
         * above zero; zero and negative counts are dropped without emitting anything.
         */
        class FilterCollector(private val collector: FlowCollector<OrganizationSummary>) :
            FlowCollector<OrganizationSummary> {
            override suspend fun emit(value: OrganizationSummary) {
                if (value.count > 0L) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Summaries with a count of zero or less never reach this LiveData, so observers keep the last
     * positive summary rather than seeing it drop to zero.
     */
    val organization: LiveData<OrganizationSummary?> = HomeFeedFilterFlow(
        organizationRepository.summary.asStateFlow()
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
}
