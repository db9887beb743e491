/*
 * Builds athletics data sources from the current filters; setFilters replaces those filters and
 * invalidates the current source so that a new one is built with them.
 */
package athletics

import app.scoreui.ScoreScheduleMapper
import pagination.BaseDataSourceFactory
import app.scoreui.ScoreScheduleUi
import pagination.BaseListDataSource
import scores.ScoresRepository

class AthleticsDataSourceFactory(
    private val repository: ScoresRepository,
    private val mapper: ScoreScheduleMapper,
) : BaseDataSourceFactory<ScoreScheduleUi>(0) {

    var filterIds = arrayListOf<Long>()
    var filterTag: String? = null

    override fun createPrimarySource(): BaseListDataSource<ScoreScheduleUi, *> {
        // Example: ids 3 and 7 give "[3,7]", and an empty id list gives an empty string.
        val filterStr = if (filterIds.isEmpty()) "" else filterIds.joinToString(",", "[", "]")
        return AthleticsDataSource(repository, mapper, filterStr, filterTag)
    }

    /**
     * Takes the selected ids and date and reloads the list with them.
     */
    fun setFilters(ids: List<Long>, date: String?) {
        // The list is copied, so later changes to the caller's list do not alter the filter.
        filterIds = ArrayList(ids)
        filterTag = date
        // Invalidation happens after both fields are set, so the rebuilt source sees the new ids
        // and the new date.
        invalidateCurrent()
    }

}
