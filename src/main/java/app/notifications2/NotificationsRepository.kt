package app.notifications2

import app.api.provider.NetworkBoundResource
import app.api.provider.Resource
import app.db.dao.NotificationGroupDao
import app.db.entity.NotificationGroupEntity
import app.groups.api.GroupApi
import groupmodel.GroupResponse
import app.notifications.NotificationModel
import app.notifications.mapper.GroupsMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.Response

/**
 * Repository.
 */
class NotificationsRepository(
        /** Notifications & groups api. */
        val notificationsAPI: GroupApi,
        /** Notifications & groups dao. */
        val notificationGroupsDao: NotificationGroupDao,
        /** Notification groups mapper. */
        val mapper: GroupsMapper,
        /** Group id. */
        val groupId: Long
) {
    /**
     * Groups state.
     */
    val groupsState = MutableStateFlow<List<NotificationModel>>(listOf())

    /** Held while the stored groups are rewritten or one group's flag is set, so neither undoes the other. */
    val groupsLock = Mutex()



    /**  Groups flow. */
    val groupsFlow: StateFlow<List<NotificationModel>> = groupsState


    /**
     * Creates or deletes a notification group.
     * @param notificationGroupName Notification group name.
     * @param parentId Parent id.
     * The parent is this device's server id (SchoolAppRepository.device), sent as device_id.
     * @return Result flow with result.
     */
    fun toggleNotificationGroup(
            notificationGroupName: String,
            groupId: Long,
            parentId: Long,
            isCreate: Boolean
    ): Flow<Resource<NotificationModel>> =
            ToggleGroupResource(isCreate, this, groupId, parentId, notificationGroupName).resultFlow

    /** toggleNotificationGroup under the name that the settings call. */
    fun setPushGroupEnabled(notificationGroupName: String, groupId: Long, parentId: Long, isCreate: Boolean) =
            toggleNotificationGroup(notificationGroupName, groupId, parentId, isCreate)

    // Resource(s)
    class ToggleGroupResource(
            private val isCreate: Boolean,
            private val repository: NotificationsRepository,
            private val groupId: Long,
            private val parentId: Long,
            private val groupName: String
    ) : NetworkBoundResource<GroupResponse, NotificationModel, NotificationGroupEntity>() {

        /**
         * The response body is ignored and an empty model is returned.
         */
        override fun mapCloud(item: GroupResponse?): NotificationModel {
            return NotificationModel()
        }

        override fun mapDisk(item: NotificationGroupEntity?): NotificationModel {
            return repository.mapper.mapEntity(item)
        }

        /**
         * Create posts a request built from the name under parentId. Delete removes groupId from
         * parentId.
         */
        override suspend fun createCall(): Response<GroupResponse> {
            return if (isCreate) repository.notificationsAPI.createGroup(
                    parentId, repository.mapper.mapCreateGroupRequest(groupName)
            ) else repository.notificationsAPI.deleteGroup(groupId, parentId)
        }

        /**
         * Emits nothing when the group is not stored, so the flow completes empty.
         */
        override suspend fun loadFromDb(): Flow<NotificationGroupEntity> = flow {
            repository.notificationGroupsDao.getGroup(groupId)?.let {
                emit(it)
            }
        }

        /**
         * Only the local enabled flag changes; no row is inserted or removed. The flag is set by
         * groupId, not by any id from the response.
         */
        override suspend fun saveCallResult(item: NotificationModel) {
            repository.groupsLock.withLock {
                if (isCreate) {
                    repository.notificationGroupsDao.enableGroup(groupId)
                } else {
                    repository.notificationGroupsDao.disableGroup(groupId)
                }
            }
        }
    }

}
