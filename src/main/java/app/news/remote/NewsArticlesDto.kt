package app.news.remote

import com.google.gson.annotations.SerializedName

/** One page of GET v2/s/[section_id]/articles.json. */
data class NewsArticlesDto(
    @SerializedName("articles") val articles: List<NewsArticleDto>? = null,
    @SerializedName("next_cursor") val nextCursor: String? = null
)

data class NewsArticleDto(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("category_name") val categoryName: String? = null,
    @SerializedName("section_name") val sectionName: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("published_at") val publishedAt: String? = null,
    @SerializedName("tags") val tags: ArrayList<String>? = null
)
