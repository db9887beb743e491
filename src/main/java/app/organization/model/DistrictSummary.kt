package app.organization.model

import app.dining.DiningMenu
import sections.SectionType

/**
 * A section of a school: its id, kind and name (the notifications section gives the push groups), and the
 * filters (categories, calendars, team sports) its list can be narrowed to, and its links (a forms
 * section's form address).
 */
data class DistrictSummary(
    val id: Long = 0L,
    val type: SectionType = SectionType.HOME,
    val filters: List<DiningMenu> = emptyList(),
    val links: String = "",
    val name: String = ""
)
