package app.di.providers

import com.branelor.core_ui.models.IdName

/**
 * A school or filter choice; being a data class, equality compares both id and name.
 */
data class OrganizationItem(override val id: Long, override val name: String) : IdName

/** A language the content can be read in; the empty item (id -1) means the default. */
data class LanguageItem(
    override val id: Long = -1L,
    override val name: String = "",
    val code: String = ""
) : IdName

/**
 * A push group of an organization, or (viewType 1, no groupId) the header naming that organization;
 * a header's id is 0.
 */
data class PushGroupItem(
    val groupId: Long?,
    override val name: String,
    val orgId: Long,
    val viewType: Int = 0
) : IdName {
    /**
     * Headers have no groupId, so every header shares id 0.
     */
    override val id: Long get() = groupId ?: 0L

    /** The group's name, which the settings send as its type. */
    val groupType: String get() = name
}
