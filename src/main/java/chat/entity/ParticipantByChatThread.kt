/*
 * Pairs a thread-participant link with that participant's details; neither may be null.
 */
package chat.entity

data class ParticipantByChatThread(
    val relation: ParticipantChatThreadEntity,
    val participant: ParticipantEntity
)
