package chat.entity

/**
 * Every field defaults to an empty string, so it can be built with no arguments.
 */
data class AssociationEntity(
    val id: String = "",
    val title: String = "",
    val type: String = ""
)
