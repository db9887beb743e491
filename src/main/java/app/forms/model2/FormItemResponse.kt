package app.forms.model2

import ti.b_2

/**
 * Both fields default to null, so an item with neither key still builds.
 */
data class FormItemResponse(
    @field:b_2("id") val id: Long? = null,
    @field:b_2("name") val name: String? = null
)
