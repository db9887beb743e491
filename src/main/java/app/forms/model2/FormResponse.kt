/*
 * Holds a whole form parsed by Gson: its identity, font colour, url, version, the list of fields,
 * and the intro and conclusion texts. Every property is nullable with a null default, so a key
 * missing from the JSON leaves that property null, and readers must check each one.
 */
package app.forms.model2

import com.google.gson.annotations.SerializedName

data class FormResponse(
    @field:SerializedName("id") val id: Long? = null,
    @field:SerializedName("name") val name: String? = null,
    @field:SerializedName("font_color") val fontColor: String? = null,
    @field:SerializedName("url") val url: String? = null,
    @field:SerializedName("version") val version: String? = null,
    @field:SerializedName("fields") val fields: List<FormFieldResponse>? = null,
    @field:SerializedName("intro_message_title") val introTitle: String? = null,
    @field:SerializedName("intro_message_description") val introDescription: String? = null,
    @field:SerializedName("conclusion_message_title") val conclusionTitle: String? = null,
    @field:SerializedName("conclusion_message_description") val conclusionDescription: String? = null
)
