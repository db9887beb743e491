/*
 * Handles the results of a fetch for the page after the list's end. On success it stores the
 * next-page token on the callback, inserts the messages through the repository and posts success.
 * On error it sets an error state carrying the message and code.
 */
package app.rooms.paging

import app.api.provider.Resource
import app.api.provider.Resource.ApiResultError
import app.api.provider.Resource.ApiResultSuccess
import chat.ChatThreadMessagesList
import kotlinx.coroutines.flow.FlowCollector

class EndLoadJob {
    class EndLoadCollector(
        private val callback: MessageThreadBoundaryCallback
    ) : FlowCollector<Resource<ChatThreadMessagesList>> {
        override suspend fun emit(value: Resource<ChatThreadMessagesList>) {
            if (value is ApiResultSuccess) {
                val data = value.data
                // A missing token becomes "", which onItemAtEndLoaded stops on, so no further end
                // pages are requested.
                callback.cursor = data?.nextPageToken ?: ""
                callback.repository.insertMessages(data?.messages ?: emptyList())
                callback.loadState.postValue(ApiResultSuccess(Unit))
            }
            if (value is ApiResultError) {
                val data = value.data
                // A null message becomes an empty string, and the response's data is not carried
                // into the error.
                val error = ApiResultError(Unit, value.message ?: "", value.code)
                callback.loadState.setValue(error)
            }
        }
    }
}
