/*
 * Loads one chat's participants through NetworkBoundResource. The request carries the chat id and
 * the wanted participant ids, the response is mapped to a ChatThread, and that thread's
 * participants are saved to the repository.
 */
package app.messages.thread

import app.api.provider.NetworkBoundResource
import app.messages.dto.MessageThreadDto
import app.messages.dto.ParticipantsRequest
import chat.ChatThread
import retrofit2.Response

class ChatParticipantsSource(
    private val repository: MessagesThreadRepository, private val chatId: String,
    private val participantIds: List<String>
) :
    NetworkBoundResource<MessageThreadDto, ChatThread, ChatThread>() {

    override fun allowsNetwork() = false

    override suspend fun saveCallResult(data: ChatThread) {
        // Participants are saved under the id of the mapped thread, not under the chatId given to
        // the constructor.
        repository.insertParticipants(data.participants.toMutableList(), data.id)
    }

    override suspend fun createCall(): Response<MessageThreadDto> {
        return repository.api.getParticipants(
            ParticipantsRequest(
                chatId, participantIds
            )
        )
    }

    override fun mapCloud(cloud: MessageThreadDto?): ChatThread {
        return repository.mapper.mapThread(cloud)
    }

    override fun mapDisk(disk: ChatThread?): ChatThread {
        return disk ?: ChatThread()
    }
}
