/*
 * Fetches thread messages from the server when the paged list runs out of stored items, writing
 * them through the repository so the database-backed list can grow. Each fetch first sets a
 * loading state; a collector then updates the cursor and the state. The cursor is shared with
 * those collectors and decides whether further requests are made.
 */
package app.rooms.paging

import app.api.provider.Resource
import app.api.provider.Resource.ApiResultLoading
import app.messages.model.MessageUI
import app.messages.thread.MessagesThreadRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList

class MessageThreadBoundaryCallback(
  val scope: CoroutineScope,
  val repository: MessagesThreadRepository,
  val threadId: String
) : PagedList.BoundaryCallback<MessageUI>() {

    // Token of the next page; null until a first page has been received.
    var cursor: String? = null
    /**
     * Shared with the collectors, which post success or set errors; the factory exposes it as the
     * listing's state.
     */
    val loadState = MutableLiveData<Resource<Any>>()

    override fun onZeroItemsLoaded() {
        scope.launch {
            loadState.setValue(ApiResultLoading(Unit))

            repository.getChatThreadMessages(threadId, "")
                .collect(ZeroItemsLoadJob.ZeroLoadCollector(this@MessageThreadBoundaryCallback))
        }
    }

    override fun onItemAtFrontLoaded(itemAtFront: MessageUI) {
        // Items with status 3 never trigger this fetch.
        if (itemAtFront.status != 3)
            // Cursor stays null until a first page arrives, so every front load in that time
            // starts another first-page request.
            if (cursor == null) {
                scope.launch {
                    loadState.setValue(ApiResultLoading(Unit))
                    repository.getChatThreadMessages(threadId, "")
                        .collect(ZeroItemsLoadJob.ZeroLoadCollector(this@MessageThreadBoundaryCallback))
                }
            }
    }

    override fun onItemAtEndLoaded(itemAtEnd: MessageUI) {
        scope.launch {
            // Loading is posted only when a page is fetched; an empty cursor means none is left.
            if (!cursor.isNullOrEmpty()) {
                loadState.setValue(ApiResultLoading(Unit))
                repository.getChatThreadMessages(threadId, cursor)
                    .collect(EndLoadJob.EndLoadCollector(this@MessageThreadBoundaryCallback))
            }
        }
    }
}
