/*
 * Gson model of one page of events: a nullable event list plus its paging metadata.
 */
package app.events

import com.google.gson.annotations.SerializedName

import paging.PageMeta

data class EventsListResponse(
    @SerializedName("events")
    val events: List<EventResponse>? = null,
    @SerializedName("meta")
    val meta: PageMeta? = null
)
