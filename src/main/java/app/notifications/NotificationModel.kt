/*
 * Immutable notification entry; each field has a default, and name may be null.
 */
package app.notifications

data class NotificationModel(
    val id: Long = 0L,
    val name: String? = "",
    val isChecked: Boolean = false,
    val orgId: Long = 0L,
)
