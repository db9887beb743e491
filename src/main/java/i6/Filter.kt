package i6

/**
 * A filter of a section, a row of the `filters` table; it goes with its section.
 */
data class Filter(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val position: Int,
    @JvmField val sectionId: Long
)
