package i6

/**
 * A section to store, with the filters to store under it.
 */
data class SectionWithFiltersEntry(
    val section: Section,
    val filters: List<Filter>
)
