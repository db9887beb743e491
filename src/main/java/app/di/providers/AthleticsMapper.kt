package app.di.providers

import com.branelor.core_ui.models.IdName

/** Makes the selection dialogs' items (schools, filters) from an id and a name. */
class AthleticsMapper {

    /**
     * Typed as IdName so the selection dialogs can take it with other items.
     */
    fun map(id: Long, name: String): IdName = toOrganizationItem(id, name)

    fun toOrganizationItem(id: Long, name: String): OrganizationItem = OrganizationItem(id, name)
}
