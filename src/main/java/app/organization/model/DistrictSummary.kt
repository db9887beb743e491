package app.organization.model

import sections.SectionType

/** A section of a school: its id and kind (the notifications section gives the push groups). */
data class DistrictSummary(
    val id: Long = 0L,
    val type: SectionType = SectionType.HOME
)
