/*
 * One set of live feed posts with page and item totals, both defaulting to one.
 */
package app.livefeed

data class LiveFeedList(val liveFeed: List<LiveFeed> = listOf(), val totalPages: Int = 1,  val totalCount: Int = 1)
