/*
 * A view model that exposes the current organization and district, plus a paged news list built
 * from NewsPagingSourceFactory in pages of 20 without placeholders. Choosing a category sets the
 * factory's filter id and invalidates the current source, which reloads the list. onCleared
 * cancels the factory's coroutine jobs.
 */
package app.news.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.asLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.base3.BaseViewModel
import app.factory.NewsMapper
import app.news.paging2.NewsPagingSourceFactory
import com.branelor.media.news.ui.model.NewsUI
import kotlinx.coroutines.flow.filter
import javax.inject.Inject
import app.dining.DiningMenu
import pagination.Listing
import app.organizations.repository.OrganizationRepository
import app.api.provider.Resource

class NewsViewModel @Inject constructor(
    organizationRepository: OrganizationRepository,
    private val newsDataSourceFactory: NewsPagingSourceFactory,
    @Suppress("unused") private val mapper: NewsMapper
) : BaseViewModel() {

    /**
     * Only entries with positive ids pass, so zero or negative ids never reach observers.
     */
    val currentOrganization =
        organizationRepository.organization.filter { it.id > 0 }.asLiveData()

    val currentDistrict =
        organizationRepository.district.filter { it.id > 0 }.asLiveData()

    private val selectedNews = MutableLiveData<DiningMenu?>()
    val selectedNewsItem: LiveData<DiningMenu?> = selectedNews
    /**
     * The categories of the shown section (its filters); the filter dialog lists them.
     */
    val newsList = MutableLiveData<List<DiningMenu>?>()

    /**
     * The listing pairs the paged list with the resource and refresh state of whichever data
     * source the factory currently holds, plus the factory's refresh, retry and cleanup actions.
     */
    private val newsPager: Listing<NewsUI> = Listing(
        LivePagedListBuilder(
            newsDataSourceFactory,
            PagedList.Config.Builder()
                .setPageSize(20)
                .setEnablePlaceholders(false)
                .build()
        ).build(),
        newsDataSourceFactory.getLiveDataSource().switchMap { it.resourceState },
        newsDataSourceFactory.getLiveDataSource().switchMap { it.refreshState },
        { newsDataSourceFactory.refresh() },
        { newsDataSourceFactory.retry() },
        { newsDataSourceFactory.clearCoroutineJobs() }
    )
    val pagedNews: LiveData<PagedList<NewsUI>> = newsPager.pagedList
    /**
     * Despite its name, this exposes the refresh state, not the per-page resource state.
     */
    val networkState: LiveData<Resource<Any>> = newsPager.refreshState

    /**
     * A null id, an id not in newsList, or an empty or unset newsList all leave no selection. For
     * example, with newsList holding ids 3 and 7, selectNewsById(5) clears the selection.
     */
    fun selectNewsById(id: Long?) {
        selectedNews.value = newsList.value?.find {
            id != null && id == it.id
        }
        // The list shows the selected category's news, or all of them when none is selected.
        newsDataSourceFactory.filterId = selectedNews.value?.id
        // Invalidating makes the factory build a new source that reads the updated filterId.
        newsDataSourceFactory.invalidateCurrent()
    }

    override fun onCleared() {
        newsPager.clearCoroutineJobs()
    }

}
