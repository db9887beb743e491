package app.forms.model2

import ti.b_2

/**
 * All members are nullable with null defaults; callers must handle any field, including fields,
 * being absent.
 */
data class FormResponse(
    @field:b_2("id") val id: Long? = null,
    @field:b_2("name") val name: String? = null,
    @field:b_2("font_color") val fontColor: String? = null,
    @field:b_2("url") val url: String? = null,
    @field:b_2("version") val version: String? = null,
    @field:b_2("fields") val fields: List<FormFieldResponse>? = null,
    @field:b_2("intro_message_title") val introTitle: String? = null,
    @field:b_2("intro_message_description") val introDescription: String? = null,
    @field:b_2("conclusion_message_title") val conclusionTitle: String? = null,
    @field:b_2("conclusion_message_description") val conclusionDescription: String? = null
)
