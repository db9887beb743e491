/*
 * Wraps resending one message as a no-argument callback for the fragment's view model.
 */
package com.branelor.rooms.message_thread.ui

import app.messages.model.MessageUI

class ResendMessageAction(
    private val fragment: MessageThreadFragment,
    private val message: MessageUI
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.resendMessage(message)
    }
}
