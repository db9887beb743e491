package app.db.dao

import app.db.entity.NotificationGroupEntity
import kotlinx.coroutines.flow.Flow

/**
 * The push notification groups stored on the device.
 */
interface NotificationGroupDao {

    /**
     * Returns one row id per entity, in the order of the list.
     */
    suspend fun insertAll(entities: List<@JvmWildcard NotificationGroupEntity>): List<Long>

    /**
     * Clears the isChecked column, which the entity reads as isEnabled; check sets it.
     */
    suspend fun uncheck(id: Long)

    fun observeAll(): Flow<List<NotificationGroupEntity>>

    suspend fun deleteAll()

    suspend fun getById(id: Long): NotificationGroupEntity?

    suspend fun check(id: Long)

    suspend fun getAll(): List<NotificationGroupEntity>

    /**
     * The queries above under the names that the notifications' repository and mapper call.
     */
    suspend fun disableGroup(id: Long) = uncheck(id)

    fun observeGroups(): Flow<List<NotificationGroupEntity>> = observeAll()

    suspend fun getGroup(id: Long): NotificationGroupEntity? = getById(id)

    suspend fun enableGroup(id: Long) = check(id)

    suspend fun getGroups(): List<NotificationGroupEntity> = getAll()
}
