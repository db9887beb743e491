/*
 * Looks up the chat thread for the selected class, the organization and the assignment's teacher,
 * then posts the given text into it as a message tied to the assignment.
 * SendMessageCoroutine.invokeSuspend starts the lookup and passes every emitted Resource to
 * SendMessageCollector. When a thread arrives, the collector sets the search query, starts
 * listening to the thread's channel, waits one second, inserts a locally built Message and
 * publishes its id as an event. A missing thread or an API error dismisses the screen instead.
 */
package app.submitassignment

import app.base3.Event
import app.base3.toIsoString
import chat.Association
import chat.ChatThread
import chat.Message
import app.messages.thread.ObjectIdGenerator
import chat.Participant
import app.api.provider.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class SendMessageCoroutine(
    viewModel: SubmitAssignmentViewModel,
    message: String
) {

    private val message = message
    private val viewModel: SubmitAssignmentViewModel = viewModel

    /**
     * Suspends until the repository flow completes. The teacher list has one element, which
     * becomes an empty string when the assignment or its teacher is null.
     */
    suspend fun invokeSuspend(
        scope: CoroutineScope
    ) = viewModel.messageThreadRepository.findMessageThread(
        viewModel.classesRepository.selectedClass.value.id,
        viewModel.roomsInfo.organizationId,
        listOf(viewModel.assignment.value?.teacher?.id.orEmpty())
    ).collect(SendMessageCollector(scope, viewModel, message))

    internal class SendMessageCollector(
        scope: CoroutineScope,
        viewModel: SubmitAssignmentViewModel,
        body: String
    ) : FlowCollector<Resource<ChatThread>> {

        private val body: String = body

        private val scope: CoroutineScope = scope
        private val viewModel: SubmitAssignmentViewModel = viewModel

        override suspend fun emit(
            chatThread: Resource<ChatThread>
        ) {
            // A success with null data dismisses. Loading and any other Resource variant fall to
            // the empty branch and are ignored.
            when {
                chatThread is Resource.ApiResultSuccess -> {
                    when (val thread = chatThread.data) {
                        null -> viewModel.dismiss()
                        else -> {
                            // These steps run again for every success emission that carries a
                            // thread.
                            viewModel.mutableSearchQuery.value = thread.threadId
                            viewModel.messageThreadRepository.listenToChatThreadChannel(
                                thread.threadId,
                                viewModel.roomsInfo.userId
                            )
                            // Suspends this collector for one second after listening starts and
                            // before the message is inserted.
                            delay(1000L)
                            // The id is generated on the device and is reused below as the payload
                            // of the published event.
                            val fakeMessageId: String = app.messages.thread.ObjectIdGenerator.newId()
                            // The current instant is read from a Calendar in the UTC time zone and
                            // then formatted by toIsoString.
                            val createdAt: String =
                                java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone(("UTC"))).time.toIsoString()
                            // The author comes from roomsInfo, and the association takes the
                            // current assignment's id and title. mutableAssignment.value is read
                            // here with no null check.
                            viewModel.messageThreadRepository.insertMessage(
                                Message(
                                    id = fakeMessageId,
                                    chatThreadId = thread.threadId,
                                    createdAt = createdAt,
                                    createdBy = Participant(
                                        id = viewModel.roomsInfo.userId,
                                        firstName = viewModel.roomsInfo.firstName,
                                        lastName = viewModel.roomsInfo.lastName,
                                        email = viewModel.roomsInfo.email,
                                        avatarUrl = viewModel.roomsInfo.avatarUrl
                                    ),
                                    association = Association(
                                        id = viewModel.mutableAssignment.value.id,
                                        title = viewModel.mutableAssignment.value.title,
                                    ),
                                    content = body,
                                    status = 1
                                )
                            )
                            // The event is set only after insertMessage has returned.
                            viewModel.mutableErrorEvent.value = Event(fakeMessageId)
                        }
                    }
                }
                // An API error ends the screen the same way as a missing thread does.
                chatThread is Resource.ApiResultError -> viewModel.dismiss()
                else -> {}
            }
        }
    }
}
