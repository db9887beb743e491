/*
 * Pairs integer name and icon values with a section type, defaulting to STREAMS.
 */
package app.classes.model

data class RoomsSectionModel(
    val name: Int = 0,
    val icon: Int = 0,
    val type: ClassSectionType = ClassSectionType.STREAMS
)
