package i6

/**
 * A school as read back, with its sections and their filters.
 */
data class SchoolWithSections(
    val school: School?,
    val sections: List<SectionWithFilters>
)
