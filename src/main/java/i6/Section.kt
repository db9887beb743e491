package i6

/**
 * A section of a school, a row of the `section` table; it goes with its school.
 */
data class Section(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val iconName: String,
    @JvmField val links: String,
    @JvmField val type: Int,
    @JvmField val features: String,
    @JvmField val schoolId: Long,
    @JvmField val position: Int
)
