/*
 * Loads pages of the streams feed for an optional post-type filter and turns them into StreamUi
 * items for a paging base class. fetchPage hands the key, size and filter to a StreamsPageRequest
 * and returns its flow of resources. The other overrides read a loaded page for its items, next
 * key and total, and processUIListedElements rewrites link attachment names on the mapped list.
 */
package streams.pagination

import app.assignment.attachments.AttachmentType
import app.base3.formatDate
import app.base3.formatTime
import ui.AuthorUi
import ui.StreamMapper
import ui.StreamType
import ui.StreamUi
import kotlinx.coroutines.flow.Flow
import pagination.BaseDataSource
import app.api.provider.Resource
import model.StreamsPage
import repository.StreamsPageRequest
import repository.StreamsRepository
import extensions.orZero
import extensions.extractValidUrlDomain as resolveLink
import java.util.Locale

/**
 * streamType is sent unchanged with every page request, and the factory passes null to ask for all
 * types.
 */
class StreamsDataSource(
    private val repository: StreamsRepository,
    private val mapper: StreamMapper,
    private val streamType: String?
) : BaseDataSource<StreamUi, StreamsPage>() {

    override fun fetchPage(key: String, size: Int): Flow<Resource<StreamsPage>> {
        // streamType is passed by position after named arguments, so it must stay the fourth
        // constructor parameter.
        return StreamsPageRequest(
            streamsRepository = repository,
            nextKey = key,
            size = size,
            streamType
        ).flow
    }

    /**
     * The date field is upper-cased with the default locale, but dueDate is not, so its "Due"
     * prefix keeps its case.
     */
    override fun mapToItems(page: StreamsPage): List<StreamUi> {
        val streams = mutableListOf<StreamUi>()
        // A null items list gives an empty result. Each DTO becomes one StreamUi with an empty
        // avatar, a body that falls back to fallbackBody when empty, and unknown type strings
        // mapped to StreamType.All. Real attachments come first, then one link entry per file id.
        page.items?.forEach { streamDto ->
            streams.add(
                StreamUi(
                    id = streamDto.post.id,
                    author = AuthorUi(streamDto.author.name, streamDto.author.id, streamDto.author.imageUrl),
                    avatar = "",
                    title = streamDto.post.title,
                    body = if (streamDto.post.body.isEmpty()) streamDto.post.fallbackBody else streamDto.post.body,
                    date = "${streamDto.post.date.formatDate()} | ${streamDto.post.date.formatTime()}".uppercase(
                        Locale.getDefault()
                    ),
                    dueDate = "Due ${streamDto.post.dueDate.formatDate()} | ${streamDto.post.dueDate.formatTime()}",
                    time = streamDto.post.date.formatTime(),
                    isRead = streamDto.post.isRead,
                    userId = streamDto.userId,
                    postType = when (streamDto.type) {
                        "STREAM_TYPE_ANNOUNCEMENT" -> StreamType.Announcements
                        "STREAM_TYPE_ASSIGNMENT" -> StreamType.Assignment
                        else -> StreamType.All
                    },
                    attachments = streamDto.post.attachments.map { attachment -> mapper.attachmentMapper.fromAttachment(attachment) }
                            + streamDto.post.fileIds.map { fileId -> mapper.attachmentMapper.fromLink(fileId) }
                )
            )
        }
        return streams
    }

    override fun getNextToken(page: StreamsPage): String {
        // A missing next key is returned as an empty string, never null.
        return page.nextKey.orEmpty()
    }

    override suspend fun processUIListedElements(list: List<StreamUi>): List<StreamUi> {
        return list.map { postUi ->
            StreamUi(
                id = postUi.id,
                avatar = postUi.avatar,
                author = postUi.author,
                title = postUi.title,
                body = postUi.body,
                date = postUi.date,
                dueDate = postUi.dueDate,
                time = postUi.time,
                isRead = postUi.isRead,
                postType = postUi.postType,
                userId = postUi.userId,
                attachments = postUi.attachments.map { attachmentUi ->
                    if (attachmentUi.attachmentType == AttachmentType.LINK) {
                        // Link attachments take the domain extracted from their URL as their
                        // display name, and a null URL is first turned into an empty string.
                        attachmentUi.copy(fileName = attachmentUi.url.orEmpty().resolveLink())
                    } else {
                        // Other attachments are copied with their name unchanged.
                        attachmentUi.copy(fileName = attachmentUi.fileName)
                    }
                }
            )
        }
    }


    override fun getTotalCount(page: StreamsPage): Int {
        return page.total.orZero()
    }
}
