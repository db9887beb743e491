/*
 * Converts chat data between server DTOs, domain objects and stored entities. Server data comes in
 * through mapThread, mapMessageDetail and mapParticipant, which turn missing strings, flags and
 * lists into empty strings, false and empty lists, so even a null DTO yields a complete object.
 * Messages go to storage through mapMessageResponse, which keeps only the author's id. They come
 * back through mapMessageDetailFromDomain, which rebuilds the author from a ParticipantEntity
 * stored alongside. Enum values are stored as their constant names and parsed back by name, and
 * the class holds no state, so its methods can be called in any order.
 */
package app.messages.mapper

import chat.Association
import chat.ChatThread
import chat.Message
import chat.Participant
import chat.ParticipantList
import chat.ReadReceipt
import app.messages.dto.MessageDetailDto
import app.messages.dto.MessageThreadDto
import app.messages.dto.ParticipantItem
import chat.entity.AssociationEntity
import chat.entity.AttachmentEntity
import chat.entity.MessageAndParticipant
import chat.entity.MessageEntity
import chat.entity.ParticipantEntity
import com.branelor.rooms.message_thread.provider.domain.models.Attachment
import com.branelor.rooms.message_thread.provider.domain.models.AssociationType
import com.branelor.rooms.message_thread.provider.domain.models.ParticipantType

class MessageThreadMapper {

    /**
     * A null dto still gives a thread with empty fields, no participants and unreadMessages false.
     * Its lastMessageSent is built by mapMessageDetail from null, so it has empty strings, status
     * 3 and no association.
     */
    fun mapThread(dto: MessageThreadDto?): ChatThread {
        return ChatThread(
            id = dto?.threadId ?: "",
            termId = dto?.termId ?: "",
            classId = dto?.classId ?: "",
            channel = dto?.channel ?: "",
            title = dto?.title ?: "",
            attachmentCount = dto?.attachmentCount ?: "",
            lastMessageSent = mapMessageDetail(dto?.lastMessage),
            participants = dto?.participants?.map { mapParticipant(it) } ?: emptyList(),
            unreadMessages = dto?.unreadMessages ?: false
        )
    }

    /**
     * Flattens a domain message for storage: the association type is saved as its enum constant
     * name, and createdBy only as the participant id. Restoring the full author in
     * mapMessageDetailFromDomain therefore needs a ParticipantEntity kept next to the message.
     */
    fun mapMessageResponse(response: Message): MessageEntity {
        return MessageEntity(
            messageId = response.id,
            chatThreadId = response.chatThreadId,
            content = response.content,
            createdAt = response.createdAt,
            attachments = response.attachments.map {
                AttachmentEntity(
                    id = it.id,
                    altText = it.altText,
                    fileName = it.fileName,
                    mimeType = it.mimeType,
                    url = it.url
                )
            },
            status = response.status,
            association = response.association?.let {
                AssociationEntity(
                    id = it.id,
                    title = it.title,
                    type = it.type.name
                )
            },
            createdBy = response.createdBy.id,
        )
    }

    /**
     * The id falls back from messageId to id, so messageId null with id "m7" gives "m7". status is
     * set to 3 whatever the dto holds. Null entries inside the attachment or read-receipt lists
     * become items with empty strings rather than being dropped.
     */
    fun mapMessageDetail(dto: MessageDetailDto?): Message {
           return Message(
               id = dto?.messageId ?: dto?.id ?: "",
               chatThreadId = dto?.chatThreadId ?: "",
               createdAt = dto?.createdAt ?: "",
               content = dto?.content ?: "",
               createdBy = mapParticipant(dto?.createdBy),
               status = 3,
               association = dto?.association?.takeIf { a -> AssociationType.values().any { it.name == a.type } }?.let {
                // valueOf throws IllegalArgumentException when type is null (it becomes "") or
                // names no AssociationType constant, so such an association is left out above.
                Association(
                    id = it.id ?: "",
                    title = it.title ?: "",
                    type = AssociationType.valueOf(it.type ?: "")
                )
            },
            attachments = dto?.attachments?.map {
                Attachment(
                    id = it?.id ?: "",
                    url = it?.url ?: "",
                    altText = it?.altText ?: "",
                    fileName = it?.fileName ?: "",
                    mimeType = it?.mimeType ?: ""
                )
            } ?: emptyList(),
            readReceipts = dto?.readReceipts?.map {
                ReadReceipt(
                    participant = mapParticipant(it?.participant),
                    readAt = it?.readAt ?: ""
                )
            } ?: emptyList()
        )
    }

    /**
     * status defaults to 0 when there is no stored message. The association type goes through
     * AssociationType.valueOf, which throws IllegalArgumentException unless the stored string is
     * exactly a constant name, as mapMessageResponse writes it.
     */
    fun mapMessageDetailFromDomain(dto: MessageAndParticipant?): Message {
        return Message(
            id = dto?.message?.messageId ?: "",
            content = dto?.message?.content ?: "",
            chatThreadId = dto?.message?.chatThreadId ?: "",
            createdAt = dto?.message?.createdAt ?: "",
            createdBy = mapParticipantFromData(dto?.participant),
            attachments = (dto?.message?.attachments ?: emptyList()).map {
                Attachment(
                    id = it.id,
                    url = it.url,
                    altText = it.altText,
                    fileName = it.fileName,
                    mimeType = it.mimeType
                )
            },
            association = dto?.message?.association?.let {
                Association(
                    id = it.id,
                    title = it.title,
                    type = AssociationType.valueOf(it.type)
                )
            },
            status = dto?.message?.status ?: 0
        )
    }

    /**
     * Type strings are matched in lowercase; anything else, including null, maps to STAFF.
     * studentId prefers studentId, then id.
     */
    fun mapParticipant(dto: ParticipantItem?): Participant {
        // The PARTICIPANT_TYPE_ prefix is stripped before lowercasing, so
        // "PARTICIPANT_TYPE_GUARDIAN" and "Guardian" both give GUARDIAN. Guardians go through this
        // same method, so nested guardian lists are mapped too.
        return Participant(
            id = dto?.id ?: "",
            firstName = dto?.firstName ?: "",
            lastName = dto?.lastName ?: "",
            email = dto?.email ?: "",
            avatarUrl = dto?.avatarUrl ?: "",
            participantType = when(dto?.participantType?.removePrefix("PARTICIPANT_TYPE_")?.lowercase() ?: ""){
                "student" -> ParticipantType.STUDENT
                "guardian" -> ParticipantType.GUARDIAN
                else -> ParticipantType.STAFF
            },
            guardians = dto?.guardians?.map { mapParticipant(it) } ?: emptyList(),
            studentId = dto?.studentId ?: dto?.id ?: ""
        )
    }

    /**
     * Guardians and studentId are not kept. The type is saved as the constant name, which
     * mapParticipantFromData matches in uppercase.
     */
    fun toDataParticipant(participant: Participant): ParticipantEntity {
        return ParticipantEntity(
            id = participant.id,
            firstName = participant.firstName,
            lastName = participant.lastName,
            email = participant.email,
            avatarUrl = participant.avatarUrl,
            type = participant.participantType.name
        )
    }

    /**
     * Unlike mapParticipant, the type match is case-sensitive and strips no prefix, so only
     * "STUDENT" and "GUARDIAN", as toDataParticipant writes them, are recognised. Guardians always
     * come back empty.
     */
    fun mapParticipantFromData(dto: ParticipantEntity?): Participant {
        return Participant(
            id = dto?.id ?: "",
            firstName = dto?.firstName ?: "",
            lastName = dto?.lastName ?: "",
            email = dto?.email ?: "",
            avatarUrl = dto?.avatarUrl ?: "",
            guardians = emptyList(),
            participantType = when(dto?.type ?: ""){
                "STUDENT" -> ParticipantType.STUDENT
                "GUARDIAN" -> ParticipantType.GUARDIAN
                else -> ParticipantType.STAFF
            }
        )
    }

    /**
     * The three mappings above under the names their callers give them, told apart by argument:
     * a message to store, a message from the server, a stored message.
     */
    fun mapMessageDetailFromDomain(message: Message): MessageEntity = mapMessageResponse(message)

    fun mapMessageResponse(dto: MessageDetailDto?): Message = mapMessageDetail(dto)

    /**
     * A bare null argument is ambiguous between this overload and the MessageDetailDto? one and
     * does not compile, so callers passing null need a typed value.
     */
    fun mapMessageDetail(dto: MessageAndParticipant?): Message = mapMessageDetailFromDomain(dto)

    /**
     * Each item goes through mapParticipant, in the same order.
     */
    fun mapParticipantList(participants: List<ParticipantItem>): ParticipantList =
        ParticipantList(participants.map { mapParticipant(it) })
}
