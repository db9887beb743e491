package app.feeds.model

import feed.FeedItem

/** One page of events with its place among the pages. */
data class FeedResult(
    val items: List<FeedItem> = emptyList(),
    val totalCount: Int = 0,
    val lastPage: Int = 0
)
