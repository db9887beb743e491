package app.messages.paging

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import app.api.provider.Resource
import app.messages.repository.MessagesListRepository
import app.messages.ui.models.ChatItem
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the repository for the next page of threads when the list reaches its last loaded row,
 * and hands on the state of the first page's load (refreshState) and of the later ones
 * (resourceState).
 */
class PagingStateHolder(
    private val repository: MessagesListRepository,
    private val scope: CoroutineScope
) : PagedList.BoundaryCallback<ChatItem>() {

    val refreshState: LiveData<Resource<Any>> = repository.refreshState
    val resourceState: LiveData<Resource<Any>> = repository.resourceState

    /**
     * The paging library calls this when the last loaded row is shown. The repository loads the
     * next page in scope, and its progress reaches the list through resourceState.
     */
    override fun onItemAtEndLoaded(itemAtEnd: ChatItem) {
        repository.loadNextPage(scope)
    }
}
