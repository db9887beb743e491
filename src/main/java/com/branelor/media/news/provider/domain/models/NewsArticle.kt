/*
 * Holds one news item as mutable fields and passes its id to BaseEntity. Equality and hashing use
 * the id and the eight text and link fields but not gallery_images, so two articles that differ
 * only in their galleries count as equal.
 */
package com.branelor.media.news.provider.domain.models

import androidx.annotation.Keep
import app.feed.BaseEntity
import java.util.Objects

@Keep
class NewsArticle(
    var id: Long = 0,
    var title: String? = null,
    var content: String? = null,
    var content_text: String? = null,
    var time_ago: String? = null,
    var author: String? = null,
    var author_avatar: String? = null,
    var cover_image: String? = null,
    var link: String? = null,
    var gallery_images: MutableList<String>? = null

) : BaseEntity(id) {

    /**
     * The exact class check means an instance of a subclass never equals a NewsArticle, even when
     * all its fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || NewsArticle::class.java != other::class.java) return false
        val that = other as NewsArticle
        return id == that.id && title == that.title && content == that.content && (content_text
                == that.content_text) && time_ago == that.time_ago && author == that.author && author_avatar == that.author_avatar && cover_image == that.cover_image && link == that.link
    }

    /**
     * Hashes the same nine fields that equals compares, so equal articles always get equal hashes.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            id,
            title,
            content,
            content_text,
            time_ago,
            author,
            author_avatar,
            cover_image,
            link
        )
    }
}
