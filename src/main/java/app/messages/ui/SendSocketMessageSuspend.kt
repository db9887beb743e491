/*
 * Builds a message from the current user and the given text, inserts it through the repository and
 * then records its id in sentMessageIdState. In CreatingThread mode it first switches to
 * ExistingThread and sets the search query to the thread's name.
 */
package app.messages.ui

import app.base3.toIsoString
import app.messages.thread.ObjectIdGenerator
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel
import chat.Message
import chat.Participant
import java.util.Calendar
import java.util.TimeZone

internal class SendSocketMessageSuspend(
    private val viewModel: MessageThreadViewModel,
    private val msg: String,
) {
    suspend fun invokeSuspend() {
        if (viewModel.threadMode.value == MessageThreadViewModel.ThreadMode.CreatingThread) {
            viewModel.threadModeState.value =
                MessageThreadViewModel.ThreadMode.ExistingThread
            viewModel.searchQueryState.value = (viewModel.threadUi.value)?.threadName()
        }
        val messageId = ObjectIdGenerator.newId()
        // With no selected thread the message gets an empty thread id.
        val threadId = viewModel.threadUi.value?.id ?: ""
        // Calendar for UTC at the current moment; its time becomes the creation timestamp as ISO
        // text.
        val timeNow = TimeZone.getTimeZone("UTC")
            .let {
                Calendar.getInstance(it)
            }
        val message = Message(
            id = messageId,
            chatThreadId = threadId,
            createdAt = timeNow.time.toIsoString(),
            createdBy = Participant(
                viewModel.currentUser.id,
                viewModel.currentUser.firstName,
                viewModel.currentUser.lastName,
                viewModel.currentUser.email,
                viewModel.currentUser.avatarUrl
            ),
            content = msg,
            status = 1
        )
        viewModel.messagesThreadRepository.insertMessage(message)
        // Set only after insertMessage returns, so observers see the id after the insert call.
        viewModel.sentMessageIdState.value = messageId
    }
}
