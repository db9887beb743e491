/*
 * Gson shapes of one news page: its articles and a cursor for fetching the next page, with each
 * field null when the JSON omits it.
 */
package app.news.remote

import com.google.gson.annotations.SerializedName

/** One page of GET v2/s/[section_id]/articles.json. */
data class NewsArticlesDto(
    @SerializedName("articles") val articles: List<NewsArticleDto>? = null,
    @SerializedName("next_cursor") val nextCursor: String? = null
)

/**
 * content and contentText are carried side by side, timeAgo arrives as text, and galleryImages is
 * a list of image addresses that is null when absent.
 */
data class NewsArticleDto(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("content_text") val contentText: String? = null,
    @SerializedName("time_ago") val timeAgo: String? = null,
    @SerializedName("author") val author: String? = null,
    @SerializedName("author_avatar") val authorAvatar: String? = null,
    @SerializedName("cover_image") val coverImage: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("gallery_images") val galleryImages: ArrayList<String>? = null
)
