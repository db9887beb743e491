package app.db.dao

import app.db.entity.NotificationGroupEntity
import kotlinx.coroutines.flow.Flow

/**
 * The push notification groups stored on the device.
 */
interface NotificationGroupDao {

    suspend fun insertAll(entities: List<@JvmWildcard NotificationGroupEntity>): List<Long>

    suspend fun disableGroup(id: Long)

    fun observeGroups(): Flow<List<NotificationGroupEntity>>

    suspend fun deleteAll()

    suspend fun getGroup(id: Long): NotificationGroupEntity?

    suspend fun enableGroup(id: Long)

    suspend fun getGroups(): List<NotificationGroupEntity>
}
