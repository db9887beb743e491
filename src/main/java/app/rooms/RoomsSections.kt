package app.rooms

import app.classes.model.ClassSectionType

/** The class section the rooms graph is to show. */
data class RoomsSections(val classSection: ClassSectionType)

class RoomsSectionsMapper {
    fun map(type: ClassSectionType) = RoomsSections(type)
}
