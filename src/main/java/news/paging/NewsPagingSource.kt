package news.paging

import app.api.provider.NetworkBoundResource
import app.feed.CombinedFeedList
import combinedfeed.FeedPageResponse
import retrofit2.Response

class NewsPagingSource(
    private val dependencies: NewsRemoteSource,
    private val categoryId:Long,
    private val since:Long?,
    private val limit:Int?,
    private val offset:Int?
) : NetworkBoundResource<FeedPageResponse, CombinedFeedList, CombinedFeedList>() {

    /**
     * Network only: NetworkBoundResource fetches on every collection, with no local flow.
     */
    override fun allowsNetwork(): Boolean = false
    override suspend fun createCall(): Response<FeedPageResponse> {
       return dependencies.api.fetchFeed(
           categoryId,
           since,
           limit,
           offset
       )
    }

    override fun mapDisk(source: CombinedFeedList?): CombinedFeedList {
        // Nothing is cached on disk, so the disk side always maps to an empty list.
        return CombinedFeedList()
    }

    override fun mapCloud(source: FeedPageResponse?): CombinedFeedList {
        val feedList = dependencies.mapper.map(source)
        val currentPageCnt = source?.meta?.links?.next?.let {
            if(it.isNotEmpty()){
                // Reads the page number from the next link's query, e.g. "...?page_no=3&limit=20"
                // gives 3; a non-numeric value throws NumberFormatException.
                it.substringAfter("page_no=").substringBefore("&").toInt()
            } else{
                // A missing, empty or null next link is treated as page 1.
                1
            }
        }?:1
        return CombinedFeedList(feedList, currentPageCnt).apply {
            // Pages hold 20 items: a short page gives the exact count, a full one an estimate from the page number.
            totalCount = if (elements.size < 20) elements.size else (totalPages.takeIf { it > 1 }?.times(20) ?: 20)
        }
    }
}
