/*
 * Holds one form field's type, position, required flag and character limit; only its nullable
 * choice list can be reassigned.
 */
package app.forms.model

data class FormV2Element(
    val id: String,
    val title: String,
    val position: Int,
    val elementType: String,
    val description: String,
    val isRequired: Boolean,
    val charactersLimit: Int,
    var elementChoices: List<ElementChoice>?
)
