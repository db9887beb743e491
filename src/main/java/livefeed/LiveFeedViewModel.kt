package livefeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.api.provider.Resource
import app.base3.BaseViewModel
import app.di.providers.AthleticsMapper
import app.dining.DiningMenu
import app.livefeed.LiveFeed
import app.organizations.repository.OrganizationRepository
import app.paging.source.PagedDataSourceFactory
import pagination.Listing
import javax.inject.Inject

/**
 * The live feed of the shown section, 20 posts a page, narrowed to one of the section's filters.
 */
class LiveFeedViewModel @Inject constructor(
    organizationRepository: OrganizationRepository,
    private val liveFeedDataSourceFactory: PagedDataSourceFactory,
    val mapper: AthleticsMapper
) : BaseViewModel() {

    // The shown section's filters, which the filter sheet lists
    val categories: LiveData<List<DiningMenu>> = MutableLiveData(organizationRepository.currentDistrict.value.filters)

    /**
     * Only this class sets the filter; others read selectedCategory.
     */
    private val mutableSelectedCategory = MutableLiveData<DiningMenu?>()
    val selectedCategory: LiveData<DiningMenu?> = mutableSelectedCategory

    /**
     * Listing ties the paged list to its source's load states. The states follow each new source
     * through switchMap, because a refresh replaces the source.
     */
    private val listing: Listing<LiveFeed> = Listing(
        LivePagedListBuilder(
            liveFeedDataSourceFactory,
            PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(false).build()
        ).build(),
        liveFeedDataSourceFactory.getLiveDataSource().switchMap { it.resourceState },
        liveFeedDataSourceFactory.getLiveDataSource().switchMap { it.refreshState },
        { liveFeedDataSourceFactory.invalidateCurrent() },
        { liveFeedDataSourceFactory.retryCurrent() },
        { liveFeedDataSourceFactory.cancelJobs() }
    )

    val feed: LiveData<PagedList<LiveFeed>> = listing.pagedList

    // Loading of the first page, and of the pages after it
    val feedState: LiveData<Resource<Any>> = listing.refreshState
    val assignments: LiveData<Resource<Any>> = listing.resourceState

    // The filter the shown posts follow, once chosen
    val refreshResult: LiveData<DiningMenu?> = selectedCategory

    /**
     * Shows the posts of the filter with this id, or all of them for an id of none of the filters.
     */
    fun selectCategory(id: Long?) {
        // An id that matches no filter, null included, leaves no filter chosen.
        mutableSelectedCategory.value = categories.value?.firstOrNull { it.id == id }
        // Set before the refresh so the new source is built with this filter.
        liveFeedDataSourceFactory.filterId = mutableSelectedCategory.value?.id
        // Every selection reloads from the first page, even when the filter is unchanged.
        listing.refresh()
    }

    override fun onCleared() {
        // Stops the source's running loads once the view model is cleared.
        listing.clearCoroutineJobs()
    }
}
