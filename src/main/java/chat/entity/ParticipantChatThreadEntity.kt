/*
 * Links one participant to one chat thread by their ids.
 */
package chat.entity

data class ParticipantChatThreadEntity(
    @JvmField val chatThreadId: String = "",
    @JvmField val participantId: String = ""
)
