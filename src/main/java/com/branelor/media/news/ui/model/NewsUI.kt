/*
 * Mutable holder of one news item's display fields, passing its id to BaseEntity; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.branelor.media.news.ui.model

import androidx.annotation.Keep
import app.feed.BaseEntity

@Keep
class NewsUI(
    var id: Long = 0,
    var title: String? = "",
    var content: String? = "",
    var content_text: String = "",
    var time_ago: String = "",
    var author: String = "",
    var author_avatar: String = "",
    var cover_image: String = "",
    var link: String = "",
    var gallery_images: List<String> = emptyList()
) : BaseEntity(id)
