/*
 * Loads one page of menus through NetworkBoundResource. createCall requests the page for the
 * filter, size and index given at construction. mapCloud turns the response into Menu items,
 * rewrites their date parts from a parsed calendar, and adds page totals and a date range. mapDisk
 * ignores its input, and allowsNetwork reports false to the base class.
 */
package app.events.data

import app.api.provider.NetworkBoundResource
import app.menu.DateRange
import app.menu.Menu
import app.menu.MenuPage
import app.menu.api.MenuPageResponse
import extensions.toCalendar
import java.util.Calendar
import java.util.Locale
import retrofit2.Response

class MenuPageLoader(private val source: MenuDependencies,
                      private val pageIndex: Int,
                      private val filterId: Long?,
                      private val pageSize: Int) : NetworkBoundResource<MenuPageResponse, MenuPage, MenuPage>() {
    override suspend fun createCall(): Response<MenuPageResponse> {
        // The arguments go to the API in the order filter, page size, page index.
        return source.api.fetchMenus(filterId, pageSize, pageIndex)
    }

    override fun mapDisk(disk: MenuPage?): MenuPage {
        // The disk value is ignored, and a new empty MenuPage is returned every time.
        return MenuPage()
    }

    override fun mapCloud(cloud: MenuPageResponse?): MenuPage {
        val items = mutableListOf<Menu>()
        cloud?.items?.forEach {
            // Each null field becomes 0 or an empty string. When the name parses through
            // toCalendar, month, day of week and day of month are then overwritten from that
            // calendar. Otherwise the response values stay.
            val menu = Menu(
                    it.id ?: 0,
                    it.name ?: "",
                    it.breakfast ?: "",
                    it.lunch ?: "",
                    it.dinner ?: "",
                    it.date ?: "",
                    it.month ?: "",
                    it.dayOfWeek ?: "",
                    it.dayOfMonth ?: ""
            )
            (it.name ?: "").toCalendar()?.let { cal ->
                menu.month = cal.getDisplayName(
                        Calendar.MONTH, Calendar.SHORT,
                        Locale.getDefault()
                ) ?: ""
                // These are short names in the device locale, for example "Mon" for Monday under
                // English.
                menu.dayOfWeek = cal.getDisplayName(
                        Calendar.DAY_OF_WEEK, Calendar.SHORT,
                        Locale.getDefault()
                ) ?: ""
                // This is the plain number with no padding, so the 5th becomes "5".
                menu.dayOfMonth = cal.get(
                        Calendar.DAY_OF_MONTH
                ).toString()
            }
            items.add(menu)
        }
        // The next link, the item count on this page, the page index and the page size give the
        // totalCount and totalPages used below.
        val pageData = source.mapper.fetchPage(cloud?.meta?.links?.next, items.size, pageIndex, pageSize)
        // Start and end are null when the response has no meta or no range.
        val dateRange = DateRange(
                cloud?.meta?.range?.start,
                cloud?.meta?.range?.end
        )
        return MenuPage(items, pageData.totalCount, pageData.totalPages, dateRange)
    }

    override fun allowsNetwork() = false
}
