/*
 * Converts between chat models and UI models: a thread becomes ThreadUI, a MessageUI becomes a
 * Message, and a Participant becomes a RecipientUI. Roles travel as string resource ids: staff and
 * guardian map to their own types, and anything else maps to student in both directions.
 */
package app.messages.ui

import com.branelor.duquoinil.R
import com.branelor.rooms.message_thread.provider.domain.models.ParticipantType
import com.branelor.rooms.message_thread.ui.models.ThreadUI
import app.messages.model.MessageUI
import app.messages.model.ParticipantUI
import app.messages.model.RecipientUI
import chat.ChatThread
import chat.Message
import chat.Participant

class ThreadMapper() {
    fun toThreadUI(chatThread: ChatThread): ThreadUI {
        // Only the thread id and each participant's id and full name are kept.
        return ThreadUI(chatThread.threadId, chatThread.participants.map { participant ->
            ParticipantUI(participant.id, participant.fullName)
        })
    }

    fun toChatMessage(message: MessageUI): Message {
        // Any role other than staff or guardian, including student, becomes STUDENT.
        val participantType = when (message.createdBy.role) {
            R.string.staff_type -> ParticipantType.STAFF
            R.string.guardian_type -> ParticipantType.GUARDIAN
            else -> ParticipantType.STUDENT
        }
        // Id, thread id and creation time are copied by position; attachments, content and status
        // are passed by name.
        return Message(
            message.id,
            message.chatThreadId,
            message.createdAt,
            Participant(
                message.createdBy.id,
                message.createdBy.firstName,
                message.createdBy.lastName,
                message.createdBy.email,
                message.createdBy.avatarUrl,
                participantType
            ),
            attachments = message.attachments,
            content = message.content,
            status = message.status
        )
    }

    fun toParticipantUI(participant: Participant): RecipientUI {
        // Unlike SetThreadIdSuspend, GUARDIAN keeps its own guardian role here.
        val participantType = when (participant.participantType) {
            ParticipantType.STAFF -> R.string.staff_type
            ParticipantType.GUARDIAN -> R.string.guardian_type
            else -> R.string.student_type
        }
        return RecipientUI(
            participant.id,
            participant.firstName,
            participant.lastName,
            participant.avatarUrl,
            participant.email,
            participantType
        )
    }

}
