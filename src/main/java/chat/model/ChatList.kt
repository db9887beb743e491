/*
 * Holds one page of chat threads with page tokens and overall counts.
 */
package chat.model

data class ChatList(
    val chatThreads: List<Chat>,
    val nextPageToken: String,
    val previousPageToken: String,
    val totalCount: Int,
    val totalPages: Int
) {
    constructor() : this(emptyList<Chat>(),"","",0,0)
}
