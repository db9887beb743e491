package app.rooms

import app.classes.model.ClassSectionType
import app.classes.repository.ClassesRepository.SectionChoice

/** The class section the rooms graph is to show. */
data class RoomsSections(val classSection: ClassSectionType)

/**
 * Keeps only the type of the chosen section.
 */
class RoomsSectionsMapper {
    fun map(choice: SectionChoice) = RoomsSections(choice.type)
}
