/*
 * Deletes a message from the local DAO only when its status is 2, mapping it from the UI model to
 * a chat message to the stored entity; other statuses do nothing.
 */
package app.messages.ui

import app.messages.model.MessageUI
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel

suspend fun DeleteMessageCoroutine(message: MessageUI, viewModel: MessageThreadViewModel){
    if (message.status == 2){
        with(viewModel.messagesThreadRepository){
            dao.deleteMessage(
                entity = mapper.mapMessageDetailFromDomain(
                    viewModel.mapper.toChatMessage(message)
                )
            )
        }
    }
}
