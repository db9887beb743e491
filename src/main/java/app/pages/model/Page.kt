/*
 * A named page of content read by Gson, with both fields defaulting to empty strings.
 */
package app.pages.model

import com.google.gson.annotations.SerializedName

data class Page(
  @SerializedName("name")
  val name: String = "",
  @SerializedName("content")
  val content: String = ""
)
