/*
 * Describes a chat participant who can carry guardians as nested participants.
 */
package chat

import com.branelor.rooms.message_thread.provider.domain.models.ParticipantType

data class Participant(
    val id: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val avatarUrl: String = "",
    val participantType: ParticipantType = ParticipantType.STUDENT,
    val guardians: List<Participant> = emptyList(),
    val studentId: String = ""
) {
    /**
     * Computed once at construction and left out of equals and toString; first name A with an
     * empty last name gives "A " with a trailing space.
     */
    val fullName: String = "$firstName $lastName"
}
