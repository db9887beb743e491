/*
 * Names an item a message can point to by id, title and type, exposed as Java fields.
 */
package chat

import com.branelor.rooms.message_thread.provider.domain.models.AssociationType

data class Association(
    @JvmField
    val id: String = "",
    @JvmField
    val title: String = "",
    @JvmField
    val type: AssociationType = AssociationType.RESOURCE_TYPE_ASSIGNMENT
)
