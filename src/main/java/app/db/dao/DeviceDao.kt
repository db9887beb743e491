/*
 * Declares the queries on the stored device row: inserting it, updating its token, phoneUuid, SKU,
 * device id and notification flag by id, and reading it once or as a Flow.
 */
package app.db.dao

import entities.DeviceEntity
import kotlinx.coroutines.flow.Flow

/**
 * This device's push registration row.
 */
interface DeviceDao {

    suspend fun insert(entity: DeviceEntity)

    fun updateFcmToken(token: String, deviceId: Long)

    suspend fun updatePhoneAndSku(phoneUuid: String?, sku: String?, deviceId: Long)

    suspend fun getDevice(): DeviceEntity?

    fun observeById(id: Long): Flow<DeviceEntity?>

    suspend fun updateDeviceIdAndNotifications(newDeviceId: Long?, receiveNotifications: Boolean?, id: Long)
}
