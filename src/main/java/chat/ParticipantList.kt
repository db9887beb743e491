/*
 * Wraps a list of participants, which is empty unless one is given.
 */
package chat

data class ParticipantList(
    val participants: List<Participant> = emptyList()
)
