/*
 * Loads the participants of one chat thread and turns each successful result into a sorted
 * RecipientUI list written to the view model's participants. Results other than success leave the
 * list unchanged.
 */
package app.messages.ui

import com.branelor.duquoinil.R
import com.branelor.rooms.message_thread.provider.domain.models.ParticipantType
import app.messages.model.RecipientUI
import chat.Participant
import kotlinx.coroutines.flow.FlowCollector
import app.api.provider.Resource

internal class SetThreadIdSuspend(
    private val viewModel: MessagesThreadMembersViewModel,
    private val chatThreadId: String,
) {
    suspend fun invokeSuspend() {
        viewModel.messagesThreadRepository.getChatParticipants(
            chatThreadId
        ).collect(object : FlowCollector<Resource<List<Participant>>> {
            override suspend fun emit(participants: Resource<List<Participant>>) {
                if (participants is Resource.ApiResultSuccess) {
                    // STAFF maps to the staff role and every other type to the student role, so
                    // guardians appear as students here. The current user is filtered out after
                    // sorting.
                    viewModel.participants.value = participants.data.map { participant ->
                        val participantType =
                            when (participant.participantType) {
                                ParticipantType.STAFF -> R.string.staff_type
                                else -> R.string.student_type
                            }
                        RecipientUI(
                            participant.id,
                            participant.firstName,
                            participant.lastName,
                            participant.avatarUrl,
                            participant.email,
                            participantType
                        )
                    }.sortedWith(compareBy({
                        // Staff sort first (-1), then students (0), with full name breaking ties;
                        // e.g. staff Zoe comes before student Adam, and student Adam before
                        // student Beth.
                        when (it.role) {
                            R.string.student_type -> 0
                            R.string.staff_type -> -1
                            else -> 1
                        }
                    },
                        { it.fullName }
                    )).filter { it.id != viewModel.roomsInfo.userId }
                }
            }
        })
    }
}
