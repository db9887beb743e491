package app.factory

import app.base.FallbackHandler
import app.feed.BaseEntity
import com.branelor.media.news.provider.domain.models.NewsArticle
import com.branelor.media.news.ui.model.NewsUI
import combinedfeed.FeedPageResponse

/**
 * Maps news and combined feed entries for the lists; paging figures come from the base.
 */
class NewsMapper : FallbackHandler() {

    /**
     * Each combined feed entry becomes an article; a null response or list gives none.
     */
    fun map(response: FeedPageResponse?): List<BaseEntity> = response?.feeds.orEmpty().map {
        // Other fields pass through as they are. Gallery images are copied into a new mutable list
        // and stay null when missing.
        NewsArticle(
            it.id, it.title, it.content, it.content_text, it.time_ago, it.author, it.author_avatar,
            it.cover_image, it.link, it.gallery_images?.toMutableList()
        )
    }

    /**
     * Missing text becomes an empty string and missing gallery images an empty list.
     */
    fun mapNewsArticle(articles: List<NewsArticle>): List<NewsUI> = articles.map {
        // id, title and content pass through with no fallback, unlike the other fields.
        NewsUI(
            it.id, it.title, it.content, it.content_text.orEmpty(), it.time_ago.orEmpty(),
            it.author.orEmpty(), it.author_avatar.orEmpty(), it.cover_image.orEmpty(),
            it.link.orEmpty(), it.gallery_images.orEmpty()
        )
    }
}
