/*
 * Holds the feed API and the paging mapper that FeedPageLoader uses.
 */
package app.feeds.repository

import feedapi.FeedApi
import paging.PageFetcher as FeedMapper

class FeedRepository(
    val api: FeedApi,
    val mapper: FeedMapper
)
