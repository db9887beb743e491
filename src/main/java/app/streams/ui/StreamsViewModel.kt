/*
 * Exposes a paged list of stream posts and its loading state, built from StreamsDataSourceFactory.
 * The status LiveData follow whichever data source the factory currently holds. Refresh, retry and
 * cancel go through the Listing. The selected class comes from the repository with empty class
 * names dropped. Each non-empty class list that is observed invalidates the data source, so the
 * posts reload.
 */
package app.streams.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.asLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.base3.BaseViewModel
import app.classes.repository.ClassesRepository
import app.api.provider.Resource
import streams.pagination.StreamsDataSourceFactory
import ui.StreamMapper
import ui.StreamUi as StreamItem
import javax.inject.Inject
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import pagination.Listing

class StreamsViewModel @Inject constructor(
        val streamsDataSourceFactory: StreamsDataSourceFactory,
        classesRepository: ClassesRepository,
        val mapper: StreamMapper
) : BaseViewModel() {

    val pagingState: Listing<StreamItem>
    val pagedList: LiveData<PagedList<StreamItem>>
    val networkStatus: LiveData<Resource<Any>>

    init {
        // Pages hold 20 items, and the first load asks for 60, three pages. A new page loads when
        // 20 items remain. There are no placeholders, and the max size of Int.MAX_VALUE means
        // loaded pages are never dropped.
        val config = PagedList.Config.Builder().setPageSize(20)
                .setInitialLoadSizeHint(60)
                .setPrefetchDistance(20)
                .setEnablePlaceholders(false)
                .setMaxSize(Int.MAX_VALUE)
                .build()
        val pagedListLive: LiveData<PagedList<StreamItem>> =
                LivePagedListBuilder(streamsDataSourceFactory, config).build()
        // switchMap re-subscribes to each new data source, so after an invalidation observers see
        // the new source's state rather than the old one's.
        val disk = streamsDataSourceFactory.getLiveDataSource().switchMap { it.resourceState }
        val init = streamsDataSourceFactory.getLiveDataSource().switchMap { it.refreshState }
        // Refresh invalidates the current source, which makes the paged list build a new one.
        // Retry and job cancelling also act on the current source.
        pagingState = Listing(pagedListLive, disk, init, refresh = {
            streamsDataSourceFactory.invalidateCurrent()
        }, retry = {
            streamsDataSourceFactory.retryCurrent()
        }, clearCoroutineJobs = {
            streamsDataSourceFactory.cancelJobs()
        })
        pagedList = pagingState.pagedList
        // networkStatus shows the refresh state, not the state of loading later pages.
        networkStatus = pagingState.refreshState
    }

    /**
     * The first entry is selected at start.
     */
    val selectedIndex = MutableLiveData(0)
    val selectedIndexLive: LiveData<Int> = selectedIndex
    /**
     * Emissions whose className is empty are dropped, so observers only get a class with a name.
     */
    val selectedClass = classesRepository.selectedClass.filter {
        it.className.isNotEmpty()
    }.asLiveData()
    /**
     * asLiveData collects only while observed, so refreshes happen only while something watches
     * classesList. This runs after init has set pagingState, because initializers run in the order
     * they appear.
     */
    val classesList = classesRepository.classes.onEach {
        if (it.isNotEmpty()) {
            invalidateDataSource()
        }
    }.asLiveData()

    fun invalidateDataSource() {
        // This goes through the Listing's refresh lambda to
        // streamsDataSourceFactory.invalidateCurrent().
        pagingState.refresh()
    }
}
