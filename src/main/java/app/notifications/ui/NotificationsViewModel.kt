/*
 * Gives the UI the current organization and a paged notifications list. The repository's
 * organization flows are filtered and turned into LiveData. The notifications come from a Listing
 * built around the injected data source factory, and the view model forwards refresh and cleanup
 * to that factory. Pages load with PAGED_LIST_CONFIG, and onCleared cancels the factory's
 * coroutine jobs.
 */
package app.notifications.ui

import androidx.lifecycle.switchMap
import androidx.lifecycle.asLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.base3.BaseViewModel
import notificationspaging.NotificationsDataSourceFactory
import kotlinx.coroutines.flow.filter
import pagination.Listing
import app.organizations.repository.OrganizationRepository
import javax.inject.Inject

class NotificationsViewModel @Inject constructor(
    organizationRepository: OrganizationRepository,
    private val dataSourceFactory: NotificationsDataSourceFactory
) : BaseViewModel() {

    // Only values with a positive id are passed on
    val organization = organizationRepository.organization.filter { it.id > 0L }.asLiveData()
    val organizationStatus = organizationRepository.organizationStatus.filter { it.id > 0L }.asLiveData()

    /**
     * Built once at construction. Each switchMap re-subscribes whenever getLiveDataSource emits
     * another data source, so both state streams follow the latest source.
     */
    private val pager = Listing(
        pagedList = LivePagedListBuilder(dataSourceFactory, PAGED_LIST_CONFIG).build(),
        resourceState = dataSourceFactory.getLiveDataSource().switchMap { it.resourceState },
        refreshState = dataSourceFactory.getLiveDataSource().switchMap { it.refreshState },
        refresh = { dataSourceFactory.refresh() },
        retry = { dataSourceFactory.retry() },
        clearCoroutineJobs = { dataSourceFactory.clearCoroutineJobs() }
    )

    val pagedList = pager.pagedList
    val events = pager.refreshState

    override fun onCleared() {
        // Cancels the factory's coroutine jobs so loads stop once the view model is cleared.
        pager.clearCoroutineJobs()
    }

    fun refresh(): Unit = pager.refresh()

    companion object {
        // The first load asks for 60 items, three pages of 20, and later pages bring 20 each. The
        // next page is requested when the user scrolls within 20 items of the end. With
        // placeholders off, the list size counts only loaded items.
        val PAGED_LIST_CONFIG: PagedList.Config = PagedList.Config.Builder()
            .setInitialLoadSizeHint(60)
            .setPageSize(20)
            .setPrefetchDistance(20)
            .setEnablePlaceholders(false)
            .build()
    }
}
