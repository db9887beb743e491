package entities

/**
 * This device's push registration, the single row (id 1) of the `device` table.
 */
data class DeviceEntity(
    @JvmField val id: Long,
    @JvmField val deviceId: Long,
    @JvmField val receiveNotifications: Boolean,
    @JvmField val phoneUuid: String?,
    @JvmField val sku: String?,
    @JvmField val fcmToken: String,
    @JvmField val syncServer: Boolean
)
