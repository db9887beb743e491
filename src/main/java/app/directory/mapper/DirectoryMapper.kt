package app.directory.mapper

import app.directory.api.models.DirectoryPageDto
import app.directory.models.StaffMemberPage
import paging.PageFetcher

/**
 * Turns a loaded directory page into the members with their paging figures.
 */
class DirectoryMapper : PageFetcher() {

    /**
     * A null response or list gives an empty last page.
     */
    fun map(dto: DirectoryPageDto?, page: Int, pageSize: Int): StaffMemberPage {
        // The members are passed on as they arrive, with none dropped or reordered.
        val members = dto?.directories.orEmpty()
        // The next link decides whether more pages follow; the count given is this page's members
        // only.
        val info = fetchPage(dto?.meta?.links?.next, members.size, page, pageSize)
        return StaffMemberPage(members, info.totalCount, info.totalPages)
    }
}
