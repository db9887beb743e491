/*
 * One named entry in a FormField's items list, with id defaulting to 0.
 */
package app.forms

data class FormItem(
    val id: Long = 0L,
    val name: String = "",
)
