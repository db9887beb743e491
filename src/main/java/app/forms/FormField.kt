/*
 * One form field with a type that defaults to INPUT_FIELD, a label, a description and any FormItem
 * entries.
 */
package app.forms

import com.branelor.media.forms.provider.repository.api.models.FormFieldTypes

data class FormField(
    val id: Long = 0L,
    val name: String = "",
    val fieldType: FormFieldTypes = FormFieldTypes.INPUT_FIELD,
    val label: String = "",
    val description: String = "",
    val items: List<FormItem> = emptyList()
)
