package app.clicks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.api.provider.Resource
import app.api.provider.onLoading
import app.api.provider.onSuccess
import app.base3.BaseViewModel
import app.documents.model.DocumentFolder
import app.documents.model.DocumentItem
import app.documents.repository.FolderRepository
import app.organizations.repository.OrganizationRepository
import kotlinx.coroutines.flow.filter
import javax.inject.Inject

class DocumentsListViewModel @Inject constructor(
    val documentsRepository: FolderRepository,
    organizationRepository: OrganizationRepository
) : BaseViewModel() {

    // organization
    val organizationLiveData = organizationRepository.organizationFlow.filter { it.id > 0 }.asLiveData()


    // district
    val districtLiveData = organizationRepository.districtFlow.filter { it.id > 0 }.asLiveData()

    // Current navigation stack
    val navigationStack = MediatorLiveData<MutableList<DocumentFolder>>()
    /**
     * Falls back to a fresh empty list when nothing has been published, so callers must republish
     * after changing it.
     */
    fun currentNavigationStack(): MutableList<DocumentFolder> =
        navigationStack.value ?: arrayListOf()


    // The root (an id that is not valid) loads first
    val idTrigger = MutableLiveData(-1L)
    val isLoading = MutableLiveData<Boolean>()

    // The breadcrumb tab that shows the current folder
    val selectedTabPosition = MutableLiveData<Int>()

    init {

        // load the folder for each requested id and push it onto the navigation stack
        navigationStack.addSource(
            idTrigger.switchMap { id -> documentsRepository.getFolder(id) }
        ) { resource ->
            resource.onSuccess {
                // The list is mutated in place and then reassigned to trigger observers.
                currentNavigationStack().apply {
                    add(it)

                    // publish the updated stack
                    navigationStack.value = this
                }
            }.onLoading {
                // Loading state is forwarded only from loading resources; success does not clear
                // it here.
                isLoading.value = it
            }
        }
    }

    // Context options
    val selectedId = MutableLiveData(-1L)
    val hasSelectedId = selectedId.map { it > 0L }
    val searchQuery = MutableLiveData<String>()
    // The search whose results feed selectedItem
    var searchSource: LiveData<Resource<DocumentFolder>>? = null
    val sortOrder = MutableLiveData<Int>()

    // The current selected item
    val selectedItem = MediatorLiveData<Resource<DocumentFolder>>().apply {
        // The folder on top of the stack is the one shown.
        addSource(navigationStack.map { it.last() }) {
            selectItem(it)
        }
        // A new sort order shows the same items again, in that order
        addSource(sortOrder) { value = value }
    }

    /** The sort item: names from A to Z, then from Z to A, in turn. */
    fun toggleSort() {
        sortOrder.value = if (sortOrder.value == 1) -1 else 1
    }

    /** The rows of a folder: its folders, then its files; as served until a sort order is chosen. */
    fun items(folder: DocumentFolder): List<DocumentItem> {
        val order = sortOrder.value ?: return folder.folders + folder.assets
        val folders = folder.folders.sortedBy { it.name.orEmpty().lowercase() }
        val files = folder.assets.sortedBy { it.fileName.lowercase() }
        return if (order > 0) folders + files else folders.reversed() + files.reversed()
    }

    fun selectItem(folder: DocumentFolder) {
        val id = folder.id
        // Skips reposting when the same id is already selected, avoiding redundant updates.
        if (selectedItem.value?.data?.id != id) {
            selectedId.postValue(folder.id)
            selectedItem.postValue(Resource.ApiResultSuccess(folder))
        }
    }

    /**
     * Pull to refresh: the folder on top of the stack is loaded again in its place.
     */
    fun refresh() {
        currentNavigationStack().removeLastOrNull()?.let {
            selectedItem.value = null
            idTrigger.value = it.id
        }
    }

    /**
     * The root folder is never popped; false tells the caller nothing was removed.
     */
    fun popNavigation(): Boolean = if(currentNavigationStack().size > 1) {
        currentNavigationStack().apply {
            removeAt(size - 1)
            navigationStack.value = this
            // After removal the new last folder, e.g. B in [A, B], becomes the selection.
            selectItem(get(size - 1))
        }
        true
    } else {
        false
    }
}
