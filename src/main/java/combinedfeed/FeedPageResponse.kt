package combinedfeed

import com.google.gson.annotations.SerializedName
import feed.CombinedFeed
import paging.PageMeta

/** One page of GET v2/s/{section_id}/combined_feeds.json. */
data class FeedPageResponse(
    @SerializedName("combined_feeds") val feeds: List<CombinedFeed>? = null,
    @SerializedName("meta") val meta: PageMeta? = null
)
