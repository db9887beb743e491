package app.dining.data

import app.events.data.MenuDependencies
import app.menu.DateRange
import app.menu.Menu
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pagination.BaseDataSourceFactory
import pagination.BaseListDataSource

class DiningDataSourceFactory(private val dependencies: MenuDependencies) :
    BaseDataSourceFactory<Menu>(0) {

    /**
     * Read only when a source is created, so a change applies to the next source.
     */
    var filterId: Long? = null

    /**
     * Kept by the factory rather than by a source, so the range is still there when a source is
     * replaced.
     */
    private val mutableDateRange = MutableStateFlow<DateRange?>(null)

    /**
     * The dates covered by the menus of the latest loaded page.
     */
    val dateRange: StateFlow<DateRange?> = mutableDateRange

    /**
     * Each new source captures the current filterId, so setting the filter alone does not reload
     * the list.
     */
    override fun createPrimarySource(): BaseListDataSource<Menu, *> =
        DiningResults(dependencies, filterId, mutableDateRange)
}
