/*
 * Gson shapes for one page of live feed posts. The page holds the posts and paging metadata, and
 * each post holds its author, status text and image attachments.
 */
package app.schedule.dto

import com.google.gson.annotations.SerializedName
import paging.PageMeta

/** One page of GET v2/s/[section_id]/live_feeds.json. */
data class ScheduleResponseDto(
    @SerializedName("live_feeds") val elements: List<LiveFeedDto>? = null,
    @SerializedName("meta") val pageInfo: PageMeta? = null
)

/**
 * Every field is nullable with a null default, so a missing JSON key decodes to null. Ids stay
 * strings.
 */
data class LiveFeedDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("author") val author: String? = null,
    @SerializedName("time_ago") val timeAgo: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("attachments") val attachments: List<LiveFeedImageDto>? = null
)

data class LiveFeedImageDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("alt_text") val altText: String? = null,
    @SerializedName("width") val width: Int? = null,
    @SerializedName("height") val height: Int? = null
)
