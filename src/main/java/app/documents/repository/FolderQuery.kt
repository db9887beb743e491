package app.documents.repository

import app.api.provider.NetworkBoundResource
import app.documents.model.DocumentFolder
import documents.DocumentsResponse
import extensions.isValidId
import retrofit2.Response

/**
 * Loads one documents folder; nothing is kept on disk.
 */
class FolderQuery(
    private val repository: FolderRepository,
    private val folderId: Long
) : NetworkBoundResource<DocumentsResponse, DocumentFolder, Any>() {

    override fun allowsNetwork(): Boolean = false

    /**
     * Missing lists become empty ones; the folder sits at position 0 of its parent.
     */
    override fun mapCloud(cloud: DocumentsResponse?): DocumentFolder =
        DocumentFolder(folderId, cloud?.name, cloud?.assets.orEmpty(), cloud?.folders.orEmpty(), 0)

    /**
     * Nothing is stored, so the disk side is always an empty folder.
     */
    override fun mapDisk(disk: Any?): DocumentFolder = DocumentFolder()

    /**
     * An id that is not valid, such as the root's, loads the top-level documents instead of one
     * folder.
     */
    override suspend fun createCall(): Response<DocumentsResponse> =
        if (folderId.isValidId()) repository.api.getFolderDocuments(folderId) else repository.api.getDocuments()
}
