/*
 * Rewraps a document search resource as a folder resource and keeps its state, so the folder list
 * can show the search results.
 */
package app.mapping

import app.api.provider.Resource
import app.documents.model.DocumentFolder
import documents.DocumentSearchResponse

/**
 * Shows search results as a folder holding the files found, in the list's place.
 */
object SearchResultMapper : (Resource<DocumentSearchResponse>) -> Resource<DocumentFolder> {
    override fun invoke(resource: Resource<DocumentSearchResponse>): Resource<DocumentFolder> {
        // The found assets fill the folder, and null data gives no assets.
        val folder = DocumentFolder(0, null, resource.data?.assets.orEmpty(), emptyList(), 0)
        // Success and error carry the folder, and error keeps its message and code; loading
        // carries no data.
        return when (resource) {
            is Resource.ApiResultSuccess -> Resource.ApiResultSuccess(folder)
            is Resource.ApiResultError -> Resource.ApiResultError(folder, resource.message, resource.code)
            is Resource.ApiResultLoading -> Resource.ApiResultLoading(null)
        }
    }
}
