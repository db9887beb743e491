/*
 * Holds one form field parsed by Gson, with its choices nested as FormItemResponse objects. Some
 * Kotlin names differ from the JSON keys: title reads "name", placeholder reads "label" and
 * options reads "items".
 */
package app.forms.model2

import com.branelor.media.forms.provider.repository.api.models.FormFieldTypes
import com.google.gson.annotations.SerializedName

data class FormFieldResponse(
    @field:SerializedName("id") val id: Long? = null,
    @field:SerializedName("name") val title: String? = null,
    @field:SerializedName("field_type") val fieldType: FormFieldTypes? = null,
    @field:SerializedName("is_required") val isRequired: Boolean = false,
    @field:SerializedName("label") val placeholder: String? = null,
    @field:SerializedName("description") val description: String? = null,
    @field:SerializedName("items") val options: List<FormItemResponse>? = null
)
