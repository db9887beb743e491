package model

import com.branelor.attachments.provider.domain.Attachment

/** One page of a class's stream (GET v1/classes/[class_id]/streams); nextKey is the next page's token. */
data class StreamsPage(
    val items: List<StreamDto>? = null,
    val nextKey: String? = null,
    val total: Int? = null
)

/** A stream post; type is STREAM_TYPE_ANNOUNCEMENT or STREAM_TYPE_ASSIGNMENT. */
data class StreamDto(
    val post: PostDto = PostDto(),
    val author: StreamAuthorDto = StreamAuthorDto(),
    val userId: String = "",
    val type: String = ""
)

/** Dates are ISO-8601; attachments are files, fileIds the post's links. */
data class PostDto(
    val id: String = "",
    val title: String = "",
    val body: String = "",
    val fallbackBody: String = "",
    val date: String = "",
    val dueDate: String = "",
    val isRead: Boolean = false,
    val attachments: List<Attachment> = emptyList(),
    val fileIds: List<String> = emptyList()
)

/**
 * Every field defaults to an empty string, so a post whose author is absent from the JSON gets a
 * blank name, id and image.
 */
data class StreamAuthorDto(
    val name: String = "",
    val id: String = "",
    val imageUrl: String = ""
)
