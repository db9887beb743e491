/*
 * Retrofit interface with three suspend GET calls for documents: the section's document list, one
 * folder's documents, and a text search whose input goes in the q query parameter.
 */
package app.assignments.api2

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import documents.DocumentSearchResponse
import documents.DocumentsResponse
import documents.FolderDocumentsResponse

interface DocumentsApi {

    @GET("v1/o/[school_id]/s/[section_id]/documents.json")
    suspend fun getDocuments(): Response<DocumentsResponse>

    @GET("v1/o/[school_id]/s/[section_id]/documents/{folder_id}.json")
    suspend fun getFolderDocuments(
        @Path("folder_id") folderId: Long?
    ): Response<FolderDocumentsResponse>

    @GET("v2/s/[section_id]/documents/search")
    suspend fun searchDocuments(@Query("q") query: String): Response<DocumentSearchResponse>
}
