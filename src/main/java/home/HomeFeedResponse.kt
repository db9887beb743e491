/*
 * Maps the home feed JSON, by its snake_case keys, into Kotlin fields. meta carries the school's
 * name and logo URL as text.
 */
package home

import app.events.EventResponse
import app.menu.api.MenuResponse
import com.google.gson.annotations.SerializedName
import feed.CombinedFeed

/** GET v2/s/[section_id]/home.json; every list is null when absent. */
data class HomeFeedResponse(
    @SerializedName("events") val events: List<EventResponse>? = null,
    @SerializedName("combined_feeds") val combinedFeeds: List<CombinedFeed>? = null,
    @SerializedName("menus") val menus: List<MenuResponse>? = null,
    @SerializedName("meta") val meta: HomeMeta? = null
)

/**
 * Both values are null when the meta block leaves them out.
 */
data class HomeMeta(
    @SerializedName("school_name") val schoolName: String? = null,
    @SerializedName("logo_url") val logoUrl: String? = null
)
