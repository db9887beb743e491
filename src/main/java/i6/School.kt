package i6

/**
 * A subscribed school, a row of the `schools` table.
 */
data class School(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val organizationAlias: String,
    @JvmField val token: String,
    @JvmField val isChecked: Boolean,
    @JvmField val isHomeFeedEnabled: Boolean,
    @JvmField val isCombinedFeedEnabled: Boolean
)
