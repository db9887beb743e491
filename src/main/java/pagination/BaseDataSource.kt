package pagination

import app.api.provider.Resource
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * Source for fetching list data that the server pages by token: each page names the token of the
 * next one. Pages are still numbered for the list, and the token of each page after the first is
 * kept from the page before it.
 *
 * @param Item Type of list item.
 * @param Page Type of the fetched page.
 */
abstract class BaseDataSource<Item : Any, Page : Any> : BaseListDataSource<Item, Page>() {

    // Token to request each page with, by page number; the first page is requested with "".
    private val pageTokens = ConcurrentHashMap<Int, String>()

    /**
     * The first page has no stored token and goes with "". Page N+1 uses the token that page N's
     * success stored.
     */
    override fun fetchPage(page: Int, pageSize: Int): Flow<Resource<Page>> =
        fetchPage(pageTokens[page].orEmpty(), pageSize).onEach { resource ->
            if (resource is Resource.ApiResultSuccess) {
                // Tokens are stored only on success, so a page whose predecessor has not yet
                // succeeded is requested with "".
                getNextToken(resource.data)?.let { pageTokens[page + 1] = it }
            }
        }

    /**
     * Items come only from mapToItems; the token plays no part in them.
     */
    override fun toListItems(domain: Page): List<Item> = mapToItems(domain)

    /**
     * A page without a next token is the last one; one with a token leaves the next page open.
     */
    override fun getLastPage(domain: Page): Int =
        if (getNextToken(domain).isNullOrEmpty()) 0 else Int.MAX_VALUE

    /**
     * Fetch the page that the token names.
     *
     * @param next Token of the page, "" for the first page.
     * @param limit Page size of the list items.
     */
    abstract fun fetchPage(next: String, limit: Int): Flow<Resource<Page>>

    /**
     * Extract the list items of a page.
     */
    abstract fun mapToItems(page: Page): List<Item>

    /**
     * Token of the page after this one; null or empty on the last page.
     */
    abstract fun getNextToken(page: Page): String?
}
