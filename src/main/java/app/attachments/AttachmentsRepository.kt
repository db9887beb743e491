/*
 * Wraps the attachment API calls in cold flows that emit a loading Resource and then the outcome.
 * The network work runs on the IO dispatcher. Deletion hands its collector to
 * DeleteAttachmentFlow, which emits only the final result.
 */
package app.attachments

import app.api.provider.getResource
import app.attachments.model.AttachmentRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import app.api.provider.Resource

class AttachmentsRepository(val api: AttachmentsApi) {

    fun uploadAttachment(sectionName: String, body: AttachmentRequest) = flow {
        emit(Resource.ApiResultLoading(null))
        emit(getResource {
            api.createAttachment(sectionName, body)
        })
    }.flowOn(Dispatchers.IO)

    fun uploadFileToAWS(url: String, file: File, contentType: String?) = flow {
        emit(Resource.ApiResultLoading(Any()))
        emit(getResource {
            // A null or unparseable content type gives a body with no media type. The file is read
            // from disk while the request is written.
            api.uploadToUrl(url, file.asRequestBody(contentType?.toMediaTypeOrNull()))
        })
    }.flowOn(Dispatchers.IO)

    fun deleteAttachments(sectionName: String, attachmentsIds: List<String>) = flow<Resource<Any>> {
        DeleteAttachmentFlow(attachmentsIds, this@AttachmentsRepository, sectionName)(this)
    }.flowOn(Dispatchers.IO)
}
