/*
 * Holds one page of notifications with its totals, defaulting to one page.
 */
package app.notifications3

data class NotificationsList(
    val notifications: List<Notification> = listOf(),
    val totalPages: Int = 1,
    val totalCount: Int = 1
)
