package app.messages.dto

/** Body of POST v1/chat_threads/find: the thread of a class that has exactly these participants. */
data class FindMessageThreadRequest(
    val classId: String,
    val clientId: String,
    val participantsIds: List<String>
)

/** Body of POST v1/chat_threads: the thread of chatId (or a new one) with these participants. */
data class ParticipantsRequest(
    val chatId: String,
    val participantIds: List<String>
)

/** A chat thread. */
data class MessageThreadDto(
    val threadId: String? = null,
    val termId: String? = null,
    val classId: String? = null,
    val channel: String? = null,
    val title: String? = null,
    val attachmentCount: String? = null,
    val lastMessage: MessageDetailDto? = null,
    val participants: List<ParticipantItem>? = null,
    val unreadMessages: Boolean? = null
)

/** A chat message, as listed and as pushed on the thread's socket channel. */
data class MessageDetailDto(
    val messageId: String? = null,
    val id: String? = null,
    val chatThreadId: String? = null,
    val createdAt: String? = null,
    val content: String? = null,
    val createdBy: ParticipantItem? = null,
    val association: AssociationDto? = null,
    val attachments: List<MessageAttachmentDto?>? = null,
    val readReceipts: List<ReadReceiptDto?>? = null
)

/**
 * What a message is tied to; type is kept as a raw string.
 */
data class AssociationDto(
    val id: String? = null,
    val title: String? = null,
    val type: String? = null
)

/**
 * One file of a message. Every field may be missing, and the attachment list itself may hold
 * nulls.
 */
data class MessageAttachmentDto(
    val id: String? = null,
    val url: String? = null,
    val altText: String? = null,
    val fileName: String? = null,
    val mimeType: String? = null
)

/**
 * Who read a message and when. readAt stays an unparsed string, and the receipt list may hold
 * nulls.
 */
data class ReadReceiptDto(
    val participant: ParticipantItem? = null,
    val readAt: String? = null
)

/** A thread member; participantType is "student", "guardian" or "staff". */
data class ParticipantItem(
    val id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val avatarUrl: String? = null,
    val participantType: String? = null,
    val guardians: List<ParticipantItem>? = null,
    val studentId: String? = null
)

/** One page of a thread's messages; the counts come as strings. */
data class ChatThreadMessagesResponse(
    val messages: List<MessageDetailDto>? = null,
    val nextPageToken: String? = null,
    val previousPageToken: String? = null,
    val pageInfo: PageInfoDto? = null,
    val participants: List<ParticipantItem>? = null
)

/**
 * Counts arrive as strings, e.g. "42", so they must be parsed before use. Either is null when
 * absent.
 */
data class PageInfoDto(
    val totalCount: String? = null,
    val totalPages: String? = null
)

/** Everyone the user may message in the class, in groups. */
data class ParticipantGroupsResponse(
    val participants: List<List<ParticipantItem>>? = null
)
