/*
 * Handles the results of the first-page fetch, which the boundary callback starts when the list is
 * empty or its front is reached with no cursor. On success it stores the next-page token, inserts
 * the messages and posts success. On error it sets an error state with the message and code.
 */
package app.rooms.paging

import app.api.provider.Resource
import app.api.provider.Resource.ApiResultError
import app.api.provider.Resource.ApiResultSuccess
import chat.ChatThreadMessagesList
import kotlinx.coroutines.flow.FlowCollector

class ZeroItemsLoadJob {
    class ZeroLoadCollector(
        private val callback: MessageThreadBoundaryCallback
    ) : FlowCollector<Resource<ChatThreadMessagesList>> {
        override suspend fun emit(value: Resource<ChatThreadMessagesList>) {
            if (value is ApiResultSuccess) {
                val data = value.data
                // A missing token becomes "", which onItemAtEndLoaded treats as no more pages, and
                // which keeps onItemAtFrontLoaded from reloading the first page.
                callback.cursor = data?.nextPageToken ?: ""
                callback.repository.insertMessages(data?.messages ?: emptyList())
                // Success is posted, so observers may get it after a later setValue call on this
                // state.
                callback.loadState.postValue(ApiResultSuccess(Unit))
            }
            if (value is ApiResultError) {
                val data = value.data
                // A null message becomes an empty string, and the response's data is dropped from
                // the error.
                val error = ApiResultError(Unit, value.message ?: "", value.code)
                callback.loadState.setValue(error)
            }
        }
    }
}
