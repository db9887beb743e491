package app.messages.thread

import app.api.provider.NetworkBoundResource

class ChatParticipantsSource(
    private val repository: MessagesThreadRepository, private val chatId: String,
    private val participantIds: List<String>
) :
    NetworkBoundResource<ParticipantsResponse, ChatThread>() {

    /**
     * Returning false means this resource does not use the network result from createCall.
     */
    override fun allowsNetwork() = false

    override suspend fun saveCallResult(data: ChatThread) {
        repository.insertParticipants(data.participants, data.threadId)
    }

    override suspend fun createCall(): ParticipantsResponse {
        return repository.api.getParticipants(
            ParticipantsRequest(
                chatId, participantIds
            )
        )
    }

    override fun mapCloud(cloud: ParticipantsResponse): ChatThread {
        return repository.mapper.mapThread(cloud)
    }

    override fun mapDisk(disk: ChatThread?): ChatThread {
        // An empty ChatThread stands in when the cache has nothing.
        return disk ?: ChatThread()
    }
}
