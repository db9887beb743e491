/*
 * Gson target for the pages JSON; pages stays null when the key is absent.
 */
package app.pages.api

import app.pages.model.Page
import com.google.gson.annotations.SerializedName

data class PagesResponse(
    @SerializedName("pages") val pages: List<Page>? = null
)
