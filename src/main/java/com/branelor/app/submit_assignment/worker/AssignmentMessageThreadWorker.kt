/*
 * Sends one locally stored chat message in the background and records the outcome. The message id
 * comes from the work input data. The repository loads the message, passes it to
 * updateWorkerStatus, sends it and saves it. The worker then waits up to the timeout for a message
 * with the same id on the repository's incoming flow. Any exception after loading, including the
 * timeout, stores the original message with ERROR status and fails the work.
 */
package com.branelor.app.submit_assignment.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.base3.InjectionUtils
import logging.Logger
import chat.Message
import model.MessageStatus
import app.messages.thread.MessagesThreadRepository
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withTimeout

class AssignmentMessageThreadWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    /**
     * Set by InjectionUtils.inject in init, before doWork can run.
     */
    lateinit var messageThreadRepository: MessagesThreadRepository

    init {
        InjectionUtils.inject(this, context)
    }

    override suspend fun doWork(): Result = coroutineScope {
        // A missing input id becomes an empty string and is still passed to getMessageById.
        val messageId: String = inputData.getString(ARGUMENT_MESSAGE_ID).orEmpty()
        // Load the pending message from the local database
        val message: Message = messageThreadRepository.getMessageById(messageId)
        // getMessageById runs outside this try, so a lookup that throws skips the ERROR handling
        // below.
        try {
            messageThreadRepository.run {
                updateWorkerStatus(message)
                sendMessage(message)
                insertMessage(message)
            }
            // Wait for the echoed message; a timeout ends up in the error branch
            withTimeout(SENDING_MESSAGE_TIMEOUT) {
                // first() completes on the first non-null item whose id matches, after onEach has
                // stored it. If no match arrives within 6000 ms, withTimeout throws a
                // TimeoutCancellationException, which is an Exception and is caught below.
                messageThreadRepository.incomingMessage.filterNotNull()
                    .filter { incomingTask -> incomingTask.id == message.id }
                    .onEach {
                        messageThreadRepository.updateWorkerStatus(it)
                        messageThreadRepository.insertMessage(
                            Message(
                                id = it.id,
                                chatThreadId = it.chatThreadId,
                                createdAt = it.createdAt,
                                createdBy = it.createdBy,
                                association = it.association,
                                attachments = it.attachments,
                                content = it.content,
                                readReceipts = it.readReceipts,
                                status = it.status
                            )
                        )
                    }.map { Result.success() }.first()
            }
        } catch (e: Exception) {
            Logger.d(e.message)
            // copy keeps every other field of the loaded message and replaces only its status.
            message.copy(status = MessageStatus.ERROR).let {
                messageThreadRepository.run {
                    updateWorkerStatus(it)
                    insertMessage(it)
                }
            }
            Result.failure()
        }
    }

    companion object {
        const val ARGUMENT_MESSAGE_ID = "message_id"
        /**
         * In milliseconds, as read by withTimeout.
         */
        private const val SENDING_MESSAGE_TIMEOUT = 6000L
    }
}
