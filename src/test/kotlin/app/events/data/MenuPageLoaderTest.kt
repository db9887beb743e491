/*
 * Calls MenuPageLoader.mapCloud directly on a hand-built MenuPageResponse and checks the labels
 * and page figures it produces. The api object throws if it is used, so the test can only pass
 * without any network call.
 */
package app.events.data

import app.menu.MenuHost
import app.menu.api.MenuApi
import app.menu.api.MenuMeta
import app.menu.api.MenuPageResponse
import app.menu.api.MenuResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import paging.PageLinks

class MenuPageLoaderTest {

    private val api = object : MenuApi {
        // error throws IllegalStateException, which fails the test if the loader tries to fetch.
        override suspend fun fetchMenus(filterId: Long?, pageSize: Int, page: Int) = error("not called")
    }

    @Test fun aMenuNamedByItsDateShowsThatDateAndAnotherKeepsTheServersLabels() {
        val page = MenuPageLoader(MenuDependencies(api, MenuHost()), 2, null, 20).mapCloud(
            MenuPageResponse(
                listOf(
                    MenuResponse(1, "2024-09-01", month = "Jan", dayOfWeek = "Mon", dayOfMonth = "9"),
                    MenuResponse(2, "Week 10", month = "Mar", dayOfWeek = "Tue", dayOfMonth = "5")
                ),
                MenuMeta(links = PageLinks("page_no=3"))
            )
        )
        // The menu named "2024-09-01" takes its labels from that date (September, a Sunday, the
        // 1st) instead of the server's Jan/Mon/9. "Week 10" is not a date, so it keeps Mar/Tue/5.
        assertEquals(listOf("Sep", "Sun", "1"), page.items[0].run { listOf(month, dayOfWeek, dayOfMonth) })
        assertEquals(listOf("Mar", "Tue", "5"), page.items[1].run { listOf(month, dayOfWeek, dayOfMonth) })
        // Page 2 of 20 a page, and a next one: three pages known, the first's 20, these 2 and 20 more
        assertEquals(3, page.pageCount)
        assertEquals(42, page.pageSize)
    }
}
