package app.messages.thread

import app.api.provider.NetworkBoundResource

class MessageFlattener(private val repository: MessagesThreadRepository) :
        NetworkBoundResource<ParticipantGroupsResponse, ParticipantList>() {

    override suspend fun createCall(): ParticipantGroupsResponse = repository.api.getChatParticipants()

    override fun mapCloud(cloud: ParticipantGroupsResponse): ParticipantList {
        return repository.mapper
                .mapParticipantList(cloud?.participants?.flatten() ?: listOf())
    }

    override fun mapDisk(disk: ParticipantList?): ParticipantList {
        return disk ?: ParticipantList()
    }

}
