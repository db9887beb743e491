/*
 * Holds one page of entities with page and item totals; only totalCount is mutable.
 */
package app.feed

data class CombinedFeedList(
    val elements: List<BaseEntity> = emptyList(),
    val totalPages: Int = 1,
    var totalCount: Int = 20,
)
