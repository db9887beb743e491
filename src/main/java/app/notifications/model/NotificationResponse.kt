package app.notifications.model

import ti.b_2

/**
 * Every field is nullable with a null default, covering absent keys.
 */
data class NotificationResponse(

    @b_2("message")
    val message: String? = null,

    @b_2("day")
    val day: String? = null,

    @b_2("month")
    val month: String? = null
)
