/*
 * Holds one page of messages with its participants; the page tokens and counts are strings and are
 * empty by default.
 */
package chat

data class ChatThreadMessagesList(
    val messages: List<Message> = emptyList(),
    val nextPageToken: String = "",
    val previousPageToken: String = "",
    val totalCount: String = "",
    val totalPages: String = "",
    val participants: List<Participant> = emptyList()
)
