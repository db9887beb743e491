/*
 * Carries one chat thread's ids, title, last-message preview and participant details, plus Java
 * fields that repeat some of those values under other names.
 */
package chat.model

data class Chat(
    @JvmField
    val id: String,
    val termId: String,
    val classId: String,
    val channel: String,
    @JvmField
    val title: String,
    val attachmentCount: String,
    val lastMessageSent: String,
    val participantsAvatarUrl: List<String>,
    val participantsNames: List<String>,
    val participantsIds: List<String>,
    val lastMessageSentAt: String,
    val unreadMessages: Boolean,
    val chatType:String,
    val totalParticipants: Int
) {
    /**
     * Fills empty strings and lists, zero participants and unreadMessages true.
     */
    constructor() : this("","","","","","","", emptyList(), emptyList(), emptyList(),"",true,"",0)

    // The names the merged chat-list mapper (ModelMapper) reads
    @JvmField val count = attachmentCount
    /**
     * As body properties, these aliases are set once from the constructor values and are left out
     * of equals, hashCode, toString and copy.
     */
    @JvmField val date = lastMessageSentAt
    @JvmField val read = unreadMessages
    @JvmField val names = participantsNames
    @JvmField val ids = participantsIds
    @JvmField val avatars = participantsAvatarUrl
    @JvmField val participantType = chatType
    @JvmField val unreadCount = totalParticipants
    @JvmField val preview = lastMessageSent
}
