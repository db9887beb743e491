package app.notifications.model

import app.common.model.PageMeta
import ti.b_2

/**
 * Both fields default to null, so a response missing either key still parses.
 */
class NotificationsResponse(

    @b_2("notifications")
    val notifications: List<NotificationResponse>? = null,

    @b_2("meta")
    val meta: PageMeta? = null
)
