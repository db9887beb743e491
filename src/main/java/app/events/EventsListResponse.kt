package app.events

import paging.PageMeta

/**
 * Both fields are null when absent from the response.
 */
data class EventsListResponse(
    @serialization.JsonName("events")
    val events: List<EventResponse>? = null,
    @serialization.JsonName("meta")
    val meta: PageMeta? = null
)
