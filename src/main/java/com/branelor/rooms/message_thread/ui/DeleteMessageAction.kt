/*
 * Wraps deleting one message as a no-argument callback that passes it to the fragment's view
 * model.
 */
package com.branelor.rooms.message_thread.ui

import app.messages.model.MessageUI

class DeleteMessageAction(
    private val fragment: MessageThreadFragment,
    private val message: MessageUI
) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.deleteMessage(message)
    }
}
