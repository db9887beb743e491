/*
 * Holds the id and title of an assignment attached to a message.
 */
package app.messages.model

data class AssignmentUI(
    val id: String,
    val title: String
)
