package app.pages.model

import json.JsonKey

/**
 * Both fields default to empty strings when the key is absent.
 */
data class Page(
  @JsonKey("name")
  val name: String = "",
  @JsonKey("content")
  val content: String = ""
)
