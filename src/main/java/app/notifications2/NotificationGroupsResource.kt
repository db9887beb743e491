/*
 * Defines the network-bound steps for notification groups: the call fetches getParentGroups for
 * the repository's group id, the disk side observes the stored groups, and both sides map to
 * notification models through the repository's mapper. Saving publishes the models to the
 * repository's state and then rewrites the stored groups under the repository's lock.
 */
package app.notifications2

import app.api.provider.NetworkBoundResource
import app.db.entity.NotificationGroupEntity
import groupmodel.GroupList
import app.notifications.NotificationModel
import extensions.orFalse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.withLock
import retrofit2.Response

class NotificationGroupsResource(
        private val repository: NotificationsRepository
) : NetworkBoundResource<GroupList, List<NotificationModel>, List<NotificationGroupEntity>>() {

    override fun mapCloud(item: GroupList?): List<NotificationModel> {
        return repository.mapper.mapResponse(item)
    }

    override fun mapDisk(item: List<NotificationGroupEntity>?): List<NotificationModel> {
        return repository.mapper.mapEntities(item)
    }

    override suspend fun createCall(): Response<GroupList> {
        return repository.notificationsAPI.getParentGroups(repository.groupId)
    }

    override suspend fun loadFromDb(): Flow<List<NotificationGroupEntity>> {
        return repository.notificationGroupsDao.observeGroups()
    }

    override suspend fun saveCallResult(groups: List<NotificationModel>) {
        // Set outside the lock, so observers get the new list before the table is rewritten.
        repository.groupsState.value = groups
        repository.groupsLock.withLock {
            val currentCache = repository.notificationGroupsDao.getGroups() ?: listOf()
            // Keep the enabled flag of the groups that are already stored
            val entities = groups.map { group ->
                NotificationGroupEntity(
                        group.id,
                        group.name,
                        currentCache.find { it.id == group.id }?.isEnabled.orFalse(),
                        group.orgId
                )
            }
            repository.notificationGroupsDao.run {
                // Rows of groups absent from the response are dropped, while groups still present
                // keep their flag through the cache read above.
                deleteAll()
                insertAll(entities)
            }
        }
    }
}
