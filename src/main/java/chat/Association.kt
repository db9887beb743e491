package chat

import com.branelor.rooms.message_thread.provider.domain.models.AssociationType

/**
 * Defaults to empty id and title with the assignment type.
 */
data class Association(
    val id: String = "",
    val title: String = "",
    val type: AssociationType = AssociationType.RESOURCE_TYPE_ASSIGNMENT
)
