package app.chat.socket

/** Channel identifier of one chat thread; sent as JSON text inside each command. */
data class SubscribeRequest(
    val channel: String,
    val threadSubscription: String
)

/** ActionCable command that subscribes the socket to the channel named by identifier. */
data class SubscriptionCommand(
    val identifier: String,
    val command: String = "subscribe"
)

/** ActionCable command that sends data (JSON text of a MessageData) on the identified channel. */
data class MessageCommand(
    val identifier: String,
    val data: String,
    val command: String = "message"
)

/** A chat message as sent on the socket; token authenticates the sender. */
data class MessageData(
    val token: String,
    val messageId: String,
    val content: String,
    val attachmentIds: List<String>,
    val association: MessageAssociation?
)

/** What a message is about, e.g. an assignment; type is an AssociationType name. */
data class MessageAssociation(
    val id: String,
    val title: String,
    val type: String
)
