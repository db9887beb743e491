/*
 * Wraps the streams API for a class's paged feed. StreamsPageRequest asks StreamsAPI for one page
 * through the repository and turns a missing cloud or disk page into an empty StreamsPage.
 */
package repository

import app.api.provider.NetworkBoundResource
import model.StreamsPage
import network.NetworkOnlyResource
import retrofit2.Response
import streams.StreamsAPI

class StreamsRepository(val api: StreamsAPI)

/** One page of the current class's stream, fetched on every collection of flow. */
class StreamsPageRequest(
    private val streamsRepository: StreamsRepository,
    private val nextKey: String,
    private val size: Int,
    private val streamType: String?
) : NetworkBoundResource<StreamsPage, StreamsPage, StreamsPage>(), NetworkOnlyResource {

    override suspend fun createCall(): Response<out StreamsPage?> =
        streamsRepository.api.getStreams(nextKey, size, streamType)

    /**
     * A null body yields an empty page instead of null.
     */
    override fun mapCloud(cloud: StreamsPage?) = cloud ?: StreamsPage()

    override fun mapDisk(disk: StreamsPage?) = disk ?: StreamsPage()
}
