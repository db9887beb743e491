/*
 * Creates a thread for the selected members' ids in the selected class by collecting the
 * participants flow into CreateChatThreadCollector, which then sends the message or signals a
 * thread error.
 */
package app.messages.ui

import app.messages.thread.ChatParticipantsSource
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel

suspend fun CreateChatThreadCoroutine(viewModel: MessageThreadViewModel, message: String) {
    viewModel.selectedMembers.value.map { it.id }.run {

        ChatParticipantsSource(
            viewModel.messagesThreadRepository,
            viewModel.classRepository.selectedClass.value.id,
            this
        ).flow.collect(
            CreateChatThreadCollector(viewModel, message)
        )
    }
}
