/*
 * Groups the feed API and mapper used by the news paging source.
 */
package news.paging

import app.feeds.api.CombinedFeedsApi
import app.factory.NewsMapper

class NewsRemoteSource(
    val api: CombinedFeedsApi,
    val mapper: NewsMapper
)
