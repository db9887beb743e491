package app.news.model

import com.branelor.media.news.provider.domain.models.NewsArticle

/**
 * One loaded page of news articles with the paging figures known so far; the defaults are an empty
 * last page.
 */
data class NewsResponse(
    val articles: List<NewsArticle> = emptyList(),
    val totalCount: Int = 0,
    val lastPage: Int = 0
)
