package combined

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.api.provider.Resource
import app.base3.BaseViewModel
import app.cache.paging.RepositoryPagingSourceFactory
import app.factory.NewsMapper
import app.feed.BaseEntity
import app.organizations.repository.OrganizationRepository
import com.branelor.core_ui.models.IdName
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import pagination.Listing
import javax.inject.Inject

/**
 * The combined feed of the shown section, 20 entries a page, narrowed to one of the section's
 * filters.
 */
class CombinedFeedViewModel @Inject constructor(
    organizationRepository: OrganizationRepository,
    private val feedDataSourceFactory: RepositoryPagingSourceFactory,
    val mapper: NewsMapper
) : BaseViewModel() {

    // The shown section's filters; the feed is asked for that section, and reloads when another
    // (another school's combined feed) takes its place
    val filters: LiveData<List<IdName>> = organizationRepository.currentDistrict
        .onEach { if (it.id != feedDataSourceFactory.beforeId) { feedDataSourceFactory.beforeId = it.id; listing.refresh() } }
        .map { it.filters }.asLiveData()

    private val mutableSelectedFilter = MutableLiveData<IdName?>()
    val selectedFilter: LiveData<IdName?> = mutableSelectedFilter

    /**
     * Pages of 20 without placeholders, so the list holds only loaded entries. The state streams
     * follow the factory's current data source, so they switch to the new source after each
     * refresh.
     */
    private val listing: Listing<BaseEntity> = Listing(
        LivePagedListBuilder(
            feedDataSourceFactory,
            PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(false).build()
        ).build(),
        feedDataSourceFactory.getLiveDataSource().switchMap { it.resourceState },
        feedDataSourceFactory.getLiveDataSource().switchMap { it.refreshState },
        { feedDataSourceFactory.invalidateCurrent() },
        { feedDataSourceFactory.retryCurrent() },
        { feedDataSourceFactory.cancelJobs() }
    )

    // The pages load once the section is known
    val feed: LiveData<PagedList<BaseEntity>> = filters.switchMap { listing.pagedList }

    // Loading of the first page, and of the pages after it
    val feedState: LiveData<Resource<Any>> = listing.refreshState
    /**
     * The loading state of the pages after the first, taken from the listing's resourceState.
     */
    val assignments: LiveData<Resource<Any>> = listing.resourceState

    // The filter the shown entries follow, once chosen
    val refreshResult: LiveData<IdName?> = selectedFilter

    /**
     * Shows the entries of this filter, or all of them for none.
     */
    fun selectFilter(filter: IdName?) {
        // Set first, so the subtitle shows the chosen filter before its pages arrive.
        mutableSelectedFilter.value = filter
        // The filter id must be on the factory before the refresh, so the new data source asks for
        // it. Null asks for every entry.
        feedDataSourceFactory.afterId = filter?.id
        // Drops the loaded pages and starts again from the first page.
        listing.refresh()
    }

    override fun onCleared() {
        // Cancels the listing's running loads so none outlive this view model.
        listing.clearCoroutineJobs()
    }
}
