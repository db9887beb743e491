/*
 * Holds one selectable option of a field; value is read from the "name" key.
 */
package app.forms.model2

import com.google.gson.annotations.SerializedName

data class FormItemResponse(
    @field:SerializedName("id") val id: Long? = null,
    @field:SerializedName("name") val value: String? = null
)
