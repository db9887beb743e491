package app.messages.thread

import kotlinx.coroutines.flow.flow

class GetChatParticipantsContinuation(
        private val repository: MessagesThreadRepository,
        private val threadId: String
) {
    fun invoke() = flow {
        // An empty success goes out first so collectors can react before the database read.
        emit(RequestSuccess(listOf()))
        val mapper = repository.mapper
        val cachedData =
                repository.dao.getSubmissions(threadId).map { mapper.mapParticipantFromData(it.participant) }
        emit(Success(cachedData))
    }
}
