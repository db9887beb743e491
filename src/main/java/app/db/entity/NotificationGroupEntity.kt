package app.db.entity

/**
 * A push notification group, a row of the `NotificationGroupEntity` table; isEnabled is its
 * `isChecked` column.
 */
data class NotificationGroupEntity(
    @JvmField val id: Long,
    @JvmField val name: String?,
    @JvmField val isEnabled: Boolean,
    @JvmField val orgId: Long
)
