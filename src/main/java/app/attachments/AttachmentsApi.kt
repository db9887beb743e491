/*
 * Declares the Retrofit calls for attachments: creating an attachment record in a named section,
 * sending raw bytes with PUT to any address, and deleting a section's attachments by ids passed as
 * one query value.
 */
package app.attachments

import app.attachments.model.AttachmentRequest
import app.attachments.model.AttachmentResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface AttachmentsApi {
    @POST("v1/{sectionName}/attachments")
    suspend fun createAttachment(
        @Path("sectionName") sectionName: String,
        @Body requestBody: AttachmentRequest,
    ): Response<AttachmentResponse>

    /**
     * There is no fixed path here, so the whole target address comes from the url argument.
     */
    @PUT
    suspend fun uploadToUrl(
        @Url url: String,
        @Body requestBody: RequestBody,
    ): Response<Void>

    @DELETE("v1/{sectionName}/attachments")
    suspend fun deleteAttachment(
        @Path("sectionName") sectionName: String,
        @Query("attachment_ids") attachmentIds: String,
    ): Response<Void>
}
