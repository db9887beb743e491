package app.forms

/**
 * Every property defaults to an empty value, so Form() builds an empty form with no fields.
 */
data class Form(
    val id: Long = 0L,
    val name: String = "",
    val url: String = "",
    val version: String = "",
    val fields: List<FormField> = listOf(),
    val introTitle: String = "",
    val introDescription: String = "",
    val fontColor: String = ""
)
