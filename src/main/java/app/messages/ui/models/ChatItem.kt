package app.messages.ui.models

import androidx.annotation.StringRes

/**
 * One row of the class's chat list (ParticipantFormatter.toChatItem). participants and
 * participantIds name the other members, position by position; participantsCount counts the user
 * too, so more than two makes a group chat.
 */
data class ChatItem(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val participantsCount: Int,
    @JvmField val lastMessageAt: String,
    @JvmField val hasUnread: Boolean,
    @JvmField val participants: List<String>,
    @JvmField val participantIds: List<String>,
    @JvmField val avatarUrl: String?,
    @JvmField @StringRes val labelRes: Int,
    @JvmField val lastMessage: String
) {
    /** The merged chat-list mapper's order (ModelMapper): the listed counts, every avatar. */
    constructor(
        id: String, title: String, count: String, date: String, read: Boolean, names: List<String>, ids: List<String>,
        avatars: List<String>, @StringRes labelRes: Int, preview: String, unreadCount: Int
    ) : this(id, title, unreadCount, date, read, names, ids, avatars.firstOrNull(), labelRes, preview)
}
