/*
 * Value types for one stream post, its author and its kind. As data classes they compare field by
 * field, including the attachments list. StreamMapper here only holds an AttachmentUiMapper.
 */
package ui

import app.assignment.attachments.AttachmentUi
import app.assignment.attachments.AttachmentUiMapper

/** A post of a class's stream as the list shows it. */
data class StreamUi(
    val id: String,
    val author: AuthorUi,
    val avatar: String,
    val title: String,
    val body: String,
    val date: String,
    val dueDate: String,
    val time: String,
    val isRead: Boolean,
    val userId: String,
    val postType: StreamType,
    val attachments: List<AttachmentUi>
)

data class AuthorUi(
    val name: String,
    val id: String,
    val imageUrl: String
)

enum class StreamType {
    All,
    Announcements,
    Assignment
}

class StreamMapper(val attachmentMapper: AttachmentUiMapper)
