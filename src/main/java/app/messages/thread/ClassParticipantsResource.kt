/*
 * Fetches participant groups with one API call that takes no arguments and turns them into a
 * ParticipantList. An empty list stands in when there is no cached value.
 */
package app.messages.thread

import app.api.provider.NetworkBoundResource
import app.messages.dto.ParticipantGroupsResponse
import chat.ParticipantList
import retrofit2.Response

class ClassParticipantsResource(private val repository: MessagesThreadRepository) :
        NetworkBoundResource<ParticipantGroupsResponse, ParticipantList, ParticipantList>() {

    override suspend fun createCall(): Response<ParticipantGroupsResponse> = repository.api.getChatParticipants()

    override fun mapCloud(cloud: ParticipantGroupsResponse?): ParticipantList {
        // Groups arrive as nested lists and are flattened into one list. A null response or null
        // groups maps to an empty list.
        return repository.mapper
                .mapParticipantList(cloud?.participants?.flatten() ?: listOf())
    }

    override fun mapDisk(disk: ParticipantList?): ParticipantList {
        return disk ?: ParticipantList()
    }

}
