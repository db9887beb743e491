package i6

/**
 * A school to store, with the sections to store under it.
 */
data class SchoolWithSectionsEntry(
    val school: School,
    val sections: List<SectionWithFiltersEntry>
)
