package app.assignments.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter

import app.auth.AuthRepository
import app.assignments.pagination.AssignmentsPagingFactory
import app.assignment2.AssignmentUI as AssignmentUI2
import app.classes.ClassesRepository
import app.classes.model.ClassModel
import app.account.AuthServiceUser
import pagination.BaseDataSourceFactory
import app.base3.BaseViewModel
import app.api.provider.Resource

class AssignmentsListViewModel(
    authRepository: AuthRepository,
    classesRepository: ClassesRepository,
    val assignmentsDataSourceFactory: AssignmentsPagingFactory,
    val mapper: AssignmentAttachmentsMapper
) :
    BaseViewModel() {

    val listing: BaseDataSourceFactory<AssignmentUI2>

    init {
        // Pages hold 20 items, and placeholders are off, so the list grows only as pages arrive.
        val pagedListConfig = PagedList.Config.Builder()
            .setPageSize(LOAD_PAGE)
            .setEnablePlaceholders(false)
            .build()

        val pagedList: LiveData<PagedList<AssignmentUI2>> =
            LivePagedListBuilder(assignmentsDataSourceFactory, pagedListConfig).build()

        // Network state and initial load follow the newest data source, since the factory swaps
        // sources when it refreshes.
        listing = BaseDataSourceFactory(
            pagedList,
            assignmentsDataSourceFactory.sourceLiveData.map { it.networkState },
            assignmentsDataSourceFactory.sourceLiveData.map { it.initialLoad },
            retry = { assignmentsDataSourceFactory.retry() },
            clearRetry = { assignmentsDataSourceFactory.clearRetry() },
            refresh = { assignmentsDataSourceFactory.refresh() }
        )
    }

    val assignments: LiveData<PagedList<AssignmentUI2>> = listing.pagedList
    val dataLoadError: LiveData<Resource<Any>> = listing.networkState
    val studentAssignmentsSelectedItem: MutableStateFlow<AuthServiceUser> = authRepository.currentUser
    /**
     * Emits only classes with a non-empty id, so an empty initial class never reaches observers.
     */
    val classInfo: LiveData<ClassModel> = classesRepository.currentClass
        .asStateFlow().filter { it.id.isNotEmpty() }.asLiveData()

    companion object {
        private const val LOAD_PAGE = 20
    }
}
