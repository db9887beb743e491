package dto

import app.messages.dto.PageInfoDto

/** One page of a class's chat threads (GET v1/classes/{class_code}/chat_threads). */
data class PageDto(
    val nextPageToken: String? = null,
    val previousPageToken: String? = null,
    val pageInfo: PageInfoDto? = null,
    val data: List<TeacherDto?>? = null
)
