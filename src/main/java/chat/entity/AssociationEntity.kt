/*
 * Holds an association's id, title and type; each defaults to empty.
 */
package chat.entity

data class AssociationEntity(
    @JvmField val id: String = "",
    @JvmField val title: String = "",
    @JvmField val type: String = ""
)
