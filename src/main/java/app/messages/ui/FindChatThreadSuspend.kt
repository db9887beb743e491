/*
 * Looks up the chat thread for the selected class, the current user's organization and the given
 * participant ids, and applies each emitted result to the thread view model. A success with data
 * selects the mapped thread. Error code 5 flags that the thread must be created on send and
 * selects an empty placeholder thread. Every other error raises the thread error event, and other
 * Resource variants change nothing.
 */
package app.messages.ui

import app.base3.Event
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel
import com.branelor.rooms.message_thread.ui.models.ThreadUI
import chat.ChatThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.api.provider.Resource

internal class FindChatThreadSuspend(
    private val scope: CoroutineScope,
    private val viewModel: MessageThreadViewModel,
    private val participantIds: List<String>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets the object be launched as a suspend function of a CoroutineScope; it simply runs
     * invokeSuspend in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        // collect handles each emitted Resource in order and returns only when the repository flow
        // completes.
        viewModel.messagesThreadRepository.findMessageThread(
            viewModel.classRepository.selectedClass.value.id,
            viewModel.currentUser.organizationId,
            participantIds
        ).collect(object : FlowCollector<Resource<ChatThread>> {
            override suspend fun emit(chatThreadResource: Resource<ChatThread>) {
                // Any Resource that is neither a success nor an error falls to the empty branch.
                when (chatThreadResource) {
                    is Resource.ApiResultSuccess -> {
                        val chatThread = chatThreadResource.data
                        // A success with no data is handled like a non-5 error: it raises a
                        // thread error event instead of selecting a thread.
                        if (chatThread == null) {
                            viewModel.threadErrorState.value =
                                Event(true)
                        } else {
                            viewModel.selectThread(
                                viewModel.mapper.toThreadUI(
                                    chatThread
                                )
                            )
                        }
                    }

                    is Resource.ApiResultError -> {
                        // code 5: no thread exists yet, start with an empty one
                        if (chatThreadResource.code == 5) {
                            // Placeholder with an empty id and no participants, so sending the
                            // first message knows to create the thread.
                            viewModel.createThreadOnSend.emit(
                                true
                            )
                            viewModel.selectThread(
                                ThreadUI(
                                    "",
                                    emptyList()
                                )
                            )
                        } else {
                            // Any other code, e.g. 3, sets the error event and leaves the current
                            // thread selection untouched.
                            viewModel.threadErrorState.value =
                                Event(true)
                        }
                    }

                    else -> {}
                }
            }
        })
    }
}
