/*
 * Drives the staff directory paging source through a fake DirectoryApi that logs each call and
 * returns one staff member per page. With no search text, the factory's source lists pages by
 * filter, page and size. The fake's next link always names the following page. After updateFilter
 * with a search text, the next source the factory creates searches instead and reports a single
 * page.
 */
package app.staff.paging

import app.api.provider.Resource
import app.directory.api.models.DirectoryPageDto
import app.directory.api.models.StaffMemberDto
import app.directory.mapper.DirectoryMapper
import directory.DirectoryApi
import directory.DirectoryRepository
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import paging.PageLinks
import paging.PageMeta
import retrofit2.Response
import staffmapper.StaffDataMapper

@RunWith(RobolectricTestRunner::class)
class StaffMemberPagingSourceTest {

    private class Api : DirectoryApi {
        /**
         * Calls are recorded as strings so the test can check which endpoint ran and with which
         * arguments.
         */
        val calls = mutableListOf<String>()
        private fun page(next: String?) = Response.success<DirectoryPageDto?>(DirectoryPageDto(
            listOf(StaffMemberDto(id = 4, firstName = "Ann", fullName = "Ann Lee", title = "Coach")), PageMeta(PageLinks(next))
        ))
        override suspend fun listDirectories(filterId: Long?, page: Int?, pageSize: Int?): Response<DirectoryPageDto?> {
            calls += "list $filterId $page $pageSize"
            // The next link is page_no=page+1. For page 2 that is page_no=3, which getLastPage is
            // expected to return as 3.
            return page("page_no=${page!! + 1}")
        }
        override suspend fun searchDirectories(filterId: Long?, searchText: String?): Response<DirectoryPageDto?> {
            calls += "search $filterId $searchText"
            // A search reply has no next link, so it is expected to count as one page.
            return page(null)
        }
    }

    @Test fun pagesWithoutAQueryAndSearchesOnePageWithOne() = runBlocking {
        val api = Api()
        val factory = StaffMemberDataSourceFactory(DirectoryRepository(api, DirectoryMapper()), StaffDataMapper())
        // The filter is set before create(), because the source takes its filter from the factory
        // when it is made.
        factory.filterId = 5

        val paged = factory.create() as StaffMemberPagingSource
        val page = (paged.fetchPage(2, 10).last() as Resource.ApiResultSuccess).data
        assertEquals("list 5 2 10", api.calls.last())
        assertEquals(3, paged.getLastPage(page))
        assertEquals("Ann Lee" to "Coach", paged.toListItems(page).single().let { it.fullName to it.title })

        // A new source is created after updateFilter so that it picks up the search text.
        factory.updateFilter(5, "ann")
        val searched = factory.create() as StaffMemberPagingSource
        val found = (searched.fetchPage(1, 10).last() as Resource.ApiResultSuccess).data
        assertEquals("search 5 ann", api.calls.last())
        assertEquals(1, searched.getLastPage(found))
        // The total count of 1 is the single member on the one page.
        assertEquals(1, searched.getTotalCount(found))
    }
}
