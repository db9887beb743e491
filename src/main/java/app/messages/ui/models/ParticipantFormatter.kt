package app.messages.ui.models

import chat.model.Chat
import com.branelor.duquoinil.R
import javax.inject.Inject

/** Turns a chat thread of the list into its row. */
class ParticipantFormatter @Inject constructor() {

    fun toChatItem(chat: Chat): ChatItem {
        // Any participant type other than staff or student, blank included, shows the guardian
        // label.
        val participantLabel = when (chat.chatType) {
            "PARTICIPANT_TYPE_STAFF" -> R.string.staff_participant
            "PARTICIPANT_TYPE_STUDENT" -> R.string.student_participant
            else -> R.string.guardian_participant
        }
        // Only the first avatar is kept, or null when there is none. totalParticipants fills
        // participantsCount, which counts the user too.
        return ChatItem(
            chat.id,
            chat.title,
            chat.totalParticipants,
            chat.lastMessageSentAt,
            chat.unreadMessages,
            chat.participantsNames,
            chat.participantsIds,
            chat.participantsAvatarUrl.firstOrNull(),
            participantLabel,
            chat.lastMessageSent
        )
    }
}
