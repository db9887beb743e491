package app.forms

/**
 * Every property defaults to an empty value, so Form() builds an empty form with no fields.
 * The forms screen's binding and submit read the shown ones as fields.
 */
data class Form(
    val id: Long = 0L,
    @JvmField
    val name: String = "",
    @JvmField
    val url: String = "",
    val version: String = "",
    val fields: List<FormField> = listOf(),
    @JvmField
    val introTitle: String = "",
    @JvmField
    val introDescription: String = "",
    @JvmField
    val fontColor: String = ""
)
