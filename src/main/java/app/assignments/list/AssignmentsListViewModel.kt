/*
 * Builds a paged, LiveData-backed assignment list from AssignmentsPagingFactory and exposes load
 * and refresh state from the factory's current data source. updateFilter writes the chosen filter
 * onto the factory and then refreshes the listing. The class also exposes the signed-in user and
 * the selected class for the screen.
 */
package app.assignments.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import javax.inject.Inject

import app.auth.AuthRepository
import app.assignments.pagination.AssignmentsPagingFactory
import app.assignment2.AssignmentUI as AssignmentUI2
import app.classes.repository.ClassesRepository
import app.classes.model.ClassModel
import app.account.AuthServiceUser
import pagination.Listing
import model.AssignmentFilter
import app.base3.BaseViewModel
import app.api.provider.Resource

class AssignmentsListViewModel @Inject constructor(
    authRepository: AuthRepository,
    classesRepository: ClassesRepository,
    val assignmentsDataSourceFactory: AssignmentsPagingFactory,
    val mapper: AssignmentAttachmentsMapper
) :
    BaseViewModel() {

    val listing: Listing<AssignmentUI2>

    init {
        // Pages hold 20 items. With placeholders disabled, the list holds only loaded items and no
        // null slots.
        val pagedListConfig = PagedList.Config.Builder()
            .setPageSize(LOAD_PAGE)
            .setEnablePlaceholders(false)
            .build()

        val pagedList: LiveData<PagedList<AssignmentUI2>> =
            LivePagedListBuilder(assignmentsDataSourceFactory, pagedListConfig).build()

        // switchMap follows whichever data source the factory exposes at the time, so both state
        // streams move to a new source after a refresh.
        listing = Listing(
            pagedList,
            assignmentsDataSourceFactory.getLiveDataSource().switchMap { it.resourceState },
            assignmentsDataSourceFactory.getLiveDataSource().switchMap { it.refreshState },
            retry = { assignmentsDataSourceFactory.retry() },
            clearCoroutineJobs = { assignmentsDataSourceFactory.cancelJobs() },
            refresh = { assignmentsDataSourceFactory.refresh() }
        )
    }

    /**
     * This runs after the init block above, which has already assigned listing. Moving these
     * properties above it would read listing before it is set. pagedList is a second name for the
     * same LiveData.
     */
    val assignments: LiveData<PagedList<AssignmentUI2>> = listing.pagedList
    val pagedList: LiveData<PagedList<AssignmentUI2>> = assignments
    val dataLoadError: LiveData<Resource<Any>> = listing.resourceState
    val user: StateFlow<AuthServiceUser> = authRepository.user
    /**
     * Emissions with an empty id are dropped, so observers never get a class without an id.
     */
    val classInfo: LiveData<ClassModel> = classesRepository.selectedClass
        .filter { it.id.isNotEmpty() }.asLiveData()

    /**
     * Lists the assignments of the tab's filter ("Needs action" is NeedsAction); other texts keep
     * the current filter.
     */
    fun updateFilter(filter: String) {
        // Spaces are removed and case is ignored: "Needs action" becomes "Needsaction" and matches
        // NeedsAction. A text such as "Done" matches nothing and keeps the factory's filter. The
        // refresh below runs even when the filter didn't change.
        assignmentsDataSourceFactory.filter = AssignmentFilter.values()
            .firstOrNull { it.name.equals(filter.replace(" ", ""), ignoreCase = true) }
            ?: assignmentsDataSourceFactory.filter
        listing.refresh()
    }

    companion object {
        private const val LOAD_PAGE = 20
    }
}
