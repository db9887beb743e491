package dto

import java.util.Date

/** A chat thread of a list page as the merged chat-list mapper (ModelMapper) reads it. */
class ChatThreadDto(
    @JvmField val id: String? = null,
    @JvmField val name: String? = null,
    @JvmField val description: String? = null,
    @JvmField val subject: String? = null,
    @JvmField val title: String? = null,
    @JvmField val count: Int = 0,
    @JvmField val preview: String? = null,
    @JvmField val date: Date? = null,
    @JvmField val names: List<String>? = null,
    @JvmField val avatars: List<String>? = null,
    @JvmField val ids: List<String>? = null,
    @JvmField val participantType: String? = null,
    @JvmField val unreadCount: Int = 0,
    @JvmField val read: Boolean = false
)
