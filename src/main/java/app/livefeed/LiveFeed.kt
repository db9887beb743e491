/*
 * A single live feed post with author, status, time label, avatar and images; every field has a
 * default.
 */
package app.livefeed

import app.feed.BaseEntity

data class LiveFeed(
    val id: Long = 0,
    val status: String = "",
    val author: String = "",
    val time_ago: String = "",
    val avatar: String = "",
    val live_feed_images: List<LiveFeedImage> = listOf()
) : BaseEntity(id)
