/*
 * Loads one page of schedule posts over the network for the NetworkBoundResource base class and
 * maps the response into a LiveFeedList. createCall sends the team, page size and page number from
 * the constructor. mapCloud turns each response element and its attachments into LiveFeed objects,
 * then asks the source's mapper for paging totals. mapDisk and allowsNetwork return fixed values.
 */
package app.schedule

import app.api.provider.NetworkBoundResource
import app.livefeed.LiveFeed
import app.livefeed.LiveFeedImage
import app.livefeed.LiveFeedList
import app.schedule.dto.ScheduleResponseDto
import extensions.toLongOrZero
import retrofit2.Response

class ScheduleFeedLoader(
    private val source: ScheduleRemoteSource,
    private val page: Int,
    private val teamId: Long?,
    private val pageSize: Int,
) : NetworkBoundResource<ScheduleResponseDto, LiveFeedList, LiveFeedList>() {
    override suspend fun createCall(): Response<ScheduleResponseDto> {
        return source.api.getSchedule(teamId, pageSize, page)
    }

    override fun mapCloud(cloud: ScheduleResponseDto?): LiveFeedList {

        val elements = arrayListOf<LiveFeed>()
        // A null response or null element list leaves elements empty, and paging totals are then
        // computed with a count of zero.
        cloud?.elements?.forEach { element ->

            val blogId = element.id.toLongOrZero()
            // Missing text fields become empty strings, so LiveFeed never receives null for them.
            val blogStatus = element.status ?: ""
            val author = element.author ?: ""
            val timeAgo = element.timeAgo ?: ""
            val imageUrl = element.avatar ?: ""
            val attachments = arrayListOf<LiveFeedImage>()
            // An attachment without a width or height falls back to 400 for that side.
            element.attachments?.forEach { attachment ->
                attachments.add(
                    LiveFeedImage(
                        id = attachment.id.toLongOrZero(),
                        url = attachment.url ?: "",
                        alt_text = attachment.altText ?: "",
                        width = attachment.width ?: 400,
                        height = attachment.height ?: 400,
                    )
                )
            }

            elements.add(
                LiveFeed(
                    id = blogId,
                    status = blogStatus,
                    author = author,
                    time_ago = timeAgo,
                    avatar = imageUrl,
                    live_feed_images = attachments
                )
            )
        }

        // The totals come from the mapper, which is given the next link, this page's element
        // count, the page number and the page size.
        val info = source.mapper.fetchPage(
            next = cloud?.pageInfo?.links?.next,
            elementsCount = elements.size,
            pageNumber = page,
            pageSize = pageSize,
        )

        return LiveFeedList(
            liveFeed = elements,
            totalPages = info.totalPages,
            totalCount = info.totalCount,
        )
    }

    /**
     * Anything read from disk is ignored, and a new empty LiveFeedList is returned.
     */
    override fun mapDisk(disk: LiveFeedList?): LiveFeedList {
        return LiveFeedList()
    }

    override fun allowsNetwork(): Boolean {
        return false
    }
}
