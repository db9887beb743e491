package app.pages.api

import app.pages.model.Page
import json.JsonKey

/**
 * pages is null when the key is absent from the JSON.
 */
data class PagesResponse(
    @JsonKey("pages") val pages: List<Page>? = null
)
