/*
 * Pairs a message with a participant; either side may be null.
 */
package chat.entity

data class MessageAndParticipant(
    val message: MessageEntity?,
    val participant: ParticipantEntity?
)
