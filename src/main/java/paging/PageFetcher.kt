package paging

/**
 * Works out where a loaded page stands among all pages from the server's pointer to the next one,
 * for the list's paging. The page mappers of the features extend it.
 */
open class PageFetcher {

    /**
     * @param next The next page's link or cursor; null or empty on the last page.
     * @param elementsCount Number of items in the loaded page.
     * @param pageNumber Number of the loaded page, from 1.
     * @param pageSize Number of items asked for per page.
     */
    fun fetchPage(next: String?, elementsCount: Int, pageNumber: Int, pageSize: Int): PageInfo {
        // An empty string counts as no next page, the same as null.
        val hasNext = !next.isNullOrEmpty()
        // Example with a page size of 20. Page 2 with 20 items and a next link gives 3 pages and
        // 60 items. Page 3 with 5 items and no next link gives 3 pages and 45 items.
        return PageInfo(
            totalPages = if (hasNext) pageNumber + 1 else pageNumber,
            // The items up to this page, and one more whole page while another one follows.
            totalCount = (pageNumber - 1) * pageSize + elementsCount + if (hasNext) pageSize else 0
        )
    }
}

/**
 * Paging figures of a loaded page: the last page known so far and the items known so far.
 */
data class PageInfo(val totalPages: Int, val totalCount: Int)
