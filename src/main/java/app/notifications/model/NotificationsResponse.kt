/*
 * Gson model of a notifications page: an optional notification list plus paging metadata.
 */
package app.notifications.model

import paging.PageMeta
import com.google.gson.annotations.SerializedName

class NotificationsResponse(

    @SerializedName("notifications")
    val notifications: List<NotificationResponse>? = null,

    @SerializedName("meta")
    val meta: PageMeta? = null
)
