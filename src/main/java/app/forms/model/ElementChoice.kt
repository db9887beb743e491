/*
 * Pairs a choice's string id and title with the integer id of its question.
 */
package app.forms.model

data class ElementChoice(
    val questionId: Int,
    val id: String,
    val title: String
)
