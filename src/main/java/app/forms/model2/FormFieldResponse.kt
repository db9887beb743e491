package app.forms.model2

import com.branelor.media.forms.provider.repository.api.models.FormFieldTypes
import ti.b_2

/**
 * Every field has a default, so a payload missing any key still builds; isRequired falls back to
 * false rather than null.
 */
data class FormFieldResponse(
    @field:b_2("id") val id: Long? = null,
    @field:b_2("name") val name: String? = null,
    @field:b_2("field_type") val fieldType: FormFieldTypes? = null,
    @field:b_2("is_required") val isRequired: Boolean = false,
    @field:b_2("label") val label: String? = null,
    @field:b_2("description") val description: String? = null,
    @field:b_2("items") val items: List<FormItemResponse>? = null
)
