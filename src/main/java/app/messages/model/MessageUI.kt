/*
 * Holds one chat message for display: its sender as a RecipientUI, its attachments and an optional
 * assignment. Every field has a default, so MessageUI() is an empty message.
 */
package app.messages.model

import com.branelor.rooms.message_thread.provider.domain.models.Attachment

data class MessageUI(
    val id: String = "",
    val content: String = "",
    val chatThreadId: String = "",
    val status: Int = 3,
    val createdAt: String = "",
    val createdBy: RecipientUI = RecipientUI(),
    val attachments: List<Attachment> = emptyList(),
    val assignmentUI: AssignmentUI? = null,
    val showError: Boolean = false
)
