/*
 * Sends one delete request for a section's attachments and emits one Resource to the given
 * collector: success on a 2xx response, otherwise an error with the HTTP message and code.
 */
package app.attachments

import app.api.provider.Resource
import kotlinx.coroutines.flow.FlowCollector

class DeleteAttachmentFlow(
    private val attachmentIds: List<String>,
    private val repository: AttachmentsRepository,
    private val sectionName: String
) {
    suspend operator fun invoke(collector: FlowCollector<Resource<Any>>) {
        // The result of this check is not used; the request is sent either way.
        attachmentIds.isNotEmpty()

        // List.toString gives bracketed, comma-and-space separated text, for example [a1, b2],
        // which becomes the attachment_ids value.
        val res = repository.api.deleteAttachment(sectionName, attachmentIds.toString())
        if (res.isSuccessful) {
            collector.emit(Resource.ApiResultSuccess(Any()))
        }
        if (!res.isSuccessful) {
            // A missing status message becomes an empty string.
            collector.emit(Resource.ApiResultError(Any(), res.raw().message?:"", res.raw().code))
        }
    }
}
