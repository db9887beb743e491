package app.dining.data

import app.api.provider.Resource
import app.events.data.MenuDependencies
import app.events.data.MenuPageLoader
import app.menu.DateRange
import app.menu.Menu
import app.menu.MenuPage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach
import pagination.BaseListDataSource

/**
 * Pages the dining menus for one fixed filter, and passes on the date range each loaded page
 * covers.
 */
class DiningResults(
    private val dependencies: MenuDependencies,
    private val filterId: Long?,
    private val dateRange: MutableStateFlow<DateRange?>
) : BaseListDataSource<Menu, MenuPage>() {

    /**
     * The filter is fixed when this source is built, so every page it loads uses the same filter.
     */
    override fun fetchPage(page: Int, pageSize: Int): Flow<Resource<MenuPage>> =
        MenuPageLoader(dependencies, page, filterId, pageSize).flow.onEach {
            // Only successful pages update the range; loading and error results leave the previous
            // range in place.
            if (it is Resource.ApiResultSuccess) dateRange.value = it.data.range
        }

    override fun toListItems(domain: MenuPage): List<Menu> = domain.items

    /**
     * The page's pageSize holds the menus known so far and its pageCount the last page.
     */
    override fun getTotalCount(domain: MenuPage): Int = domain.pageSize
    /**
     * The last page index is passed on as the page reports it.
     */
    override fun getLastPage(domain: MenuPage): Int = domain.pageCount
}
