/*
 * Gson model of one notification, with message, day and month as nullable strings.
 */
package app.notifications.model

import com.google.gson.annotations.SerializedName

data class NotificationResponse(

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("day")
    val day: String? = null,

    @SerializedName("month")
    val month: String? = null
)
