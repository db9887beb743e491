/*
 * Emits a thread's participants as a flow read only from local submissions. It first emits an
 * empty success, then each cached submission's participant mapped to a Participant.
 */
package app.messages.thread

import app.api.provider.Resource
import chat.Participant
import kotlinx.coroutines.flow.flow

class GetChatParticipantsContinuation(
        private val repository: MessagesThreadRepository,
        private val threadId: String
) {
    fun invoke() = flow<Resource<List<Participant>>> {
        emit(Resource.ApiResultSuccess(listOf()))
        val mapper = repository.mapper
        val cachedData =
                repository.dao.getSubmissions(threadId).map { mapper.mapParticipantFromData(it.participant) }
        emit(Resource.ApiResultSuccess(cachedData))
    }
}
