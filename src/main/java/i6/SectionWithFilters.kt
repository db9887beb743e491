package i6

/**
 * A section as read back, with its filters.
 */
data class SectionWithFilters(
    val section: Section?,
    val filters: List<Filter>
)
