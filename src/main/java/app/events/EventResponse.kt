package app.events

data class EventResponse(
    @serialization.JsonName("id")
    val id: Long? = null,
    @serialization.JsonName("title")
    val title: String? = null,
    @serialization.JsonName("venue")
    val venue: String? = null,
    @serialization.JsonName("description")
    val description: String? = null,
    @serialization.JsonName("all_day")
    val all_day: Boolean = false,
    @serialization.JsonName("formatted_start")
    val formatted_start: String? = null,
    @serialization.JsonName("formatted_end")
    val formatted_end: String? = null,
    @serialization.JsonName("latitude")
    val latitude: String? = null,
    @serialization.JsonName("longitude")
    val longitude: String? = null
)
