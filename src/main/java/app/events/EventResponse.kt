/*
 * Gson model of one event that maps the snake_case JSON keys to properties. Every field except
 * all_day is nullable, and all_day falls back to false. Coordinates arrive as strings.
 */
package app.events

import com.google.gson.annotations.SerializedName

data class EventResponse(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("venue")
    val venue: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("all_day")
    val isAllDay: Boolean = false,
    @SerializedName("formatted_start")
    val formattedStart: String? = null,
    @SerializedName("formatted_end")
    val formattedEnd: String? = null,
    @SerializedName("latitude")
    val latitude: String? = null,
    @SerializedName("longitude")
    val longitude: String? = null
)
