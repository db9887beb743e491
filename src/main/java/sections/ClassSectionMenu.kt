package sections

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.classes.model.ClassSectionType
import app.classes.model.RoomsSectionModel
import javax.inject.Inject

/** One section of the class menu: its name, its icon and the screen it opens. */
data class ClassSectionMenu(
    val id: Int,
    @StringRes val name: Int,
    @DrawableRes val icon: Int,
    val type: ClassSectionType
)

/**
 * id is the type's ordinal, so two sections of the same type get the same id.
 */
class ClassSectionMapper @Inject constructor() {

    /** A section is identified by its type. */
    fun map(section: RoomsSectionModel) = ClassSectionMenu(section.type.ordinal, section.name, section.icon, section.type)
}
