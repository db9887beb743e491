/*
 * Gson shapes of one page of dining menus, the page's menus plus its meta; every field is nullable
 * and stays null when the JSON leaves it out.
 */
package app.menu.api

import com.google.gson.annotations.SerializedName
import paging.PageLinks

/**
 * The JSON key "menus" fills items.
 */
data class MenuPageResponse(
    @SerializedName("menus") val items: List<MenuResponse>? = null,
    @SerializedName("meta") val meta: MenuMeta? = null
)

/**
 * One menu as sent. The date and its parts come as separate strings, with dayOfWeek and dayOfMonth
 * read from snake_case keys.
 */
data class MenuResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("breakfast") val breakfast: String? = null,
    @SerializedName("lunch") val lunch: String? = null,
    @SerializedName("dinner") val dinner: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("month") val month: String? = null,
    @SerializedName("day_of_week") val dayOfWeek: String? = null,
    @SerializedName("day_of_month") val dayOfMonth: String? = null
)

/** range: the first and last date the menus cover; links.next: the query of the next page, null on the last. */
data class MenuMeta(
    @SerializedName("range") val range: MenuRange? = null,
    @SerializedName("links") val links: PageLinks? = null
)

/**
 * The bounds stay the server's strings, and nothing here parses them.
 */
data class MenuRange(
    @SerializedName("start") val start: String? = null,
    @SerializedName("end") val end: String? = null
)
