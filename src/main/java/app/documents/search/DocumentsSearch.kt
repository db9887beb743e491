/*
 * The search call goes through FolderRepository's shared api; the response type is both the
 * network and the result type, so the mapping only guards against null.
 */
package app.documents.search

import app.api.provider.NetworkBoundResource
import app.documents.repository.FolderRepository
import documents.DocumentSearchResponse
import retrofit2.Response

/**
 * Searches the section's documents by name; nothing is kept on disk.
 */
class DocumentsSearch(
    private val repository: FolderRepository,
    private val query: String
) : NetworkBoundResource<DocumentSearchResponse, DocumentSearchResponse, Any>() {

    override fun allowsNetwork(): Boolean = false

    /**
     * A null body becomes an empty default response rather than null data.
     */
    override fun mapCloud(cloud: DocumentSearchResponse?): DocumentSearchResponse = cloud ?: DocumentSearchResponse()

    override fun mapDisk(disk: Any?): DocumentSearchResponse = DocumentSearchResponse()

    override suspend fun createCall(): Response<DocumentSearchResponse> = repository.api.searchDocuments(query)
}
