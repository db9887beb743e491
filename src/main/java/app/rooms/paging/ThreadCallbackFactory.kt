/*
 * Builds the paging listing for one thread: a database-backed paged list of messages mapped to UI
 * models, with a boundary callback that fetches server pages into the database. The callback's
 * load state fills both state slots of the listing, refresh invalidates the current data source,
 * and retry and job clearing do nothing.
 */
package app.rooms.paging

import androidx.paging.LivePagedListBuilder
import app.messages.model.AssignmentUI
import app.messages.model.MessageUI
import app.messages.thread.MessagesThreadRepository
import app.messages.ui.ThreadMapper
import com.branelor.rooms.message_thread.provider.domain.models.AssociationType
import kotlinx.coroutines.CoroutineScope
import pagination.Listing

class ThreadCallbackFactory(
    @JvmField
    val mapper: ThreadMapper,
    val repository: MessagesThreadRepository
) {
    /**
     * The thread's stored messages, paged from the database; pages are fetched from the server
     * into it as the list reaches its ends.
     */
    fun getMessagesListing(threadId: String, scope: CoroutineScope): Listing<MessageUI> {
        val boundaryCallback = MessageThreadBoundaryCallback(scope, repository, threadId)
        // Each stored row is mapped to a message detail, then to a MessageUI; only an
        // assignment-type association becomes an AssignmentUI, and any other gives null.
        val factory = repository.dao.pagedAttachments(threadId)
            .map { repository.mapper.mapMessageDetail(it) }
            .map { message ->
                MessageUI(
                    message.id, message.content, message.chatThreadId, message.status, message.createdAt,
                    mapper.toParticipantUI(message.createdBy), message.attachments,
                    message.association?.takeIf { it.type == AssociationType.RESOURCE_TYPE_ASSIGNMENT }
                        ?.let { AssignmentUI(it.id, it.title) }
                )
            }
        // Pages hold 20 items, and the boundary callback runs when the list is empty or reaches
        // either end.
        val pagedList = LivePagedListBuilder(factory, 20).setBoundaryCallback(boundaryCallback).build()
        return Listing(
            pagedList, boundaryCallback.loadState, boundaryCallback.loadState,
            refresh = DataSourceInvalidator(pagedList), retry = EmptyAction, clearCoroutineJobs = NoOpAction
        )
    }
}
