package app.di.providers

/**
 * Turns a filter, team sport or school (an id and a name) into the item the selection and filter
 * dialogs list.
 */
class AthleticsMapper {

    fun map(id: Long, name: String): OrganizationItem = OrganizationItem(id, name)

    fun toOrganizationItem(id: Long, name: String): OrganizationItem = map(id, name)
}
