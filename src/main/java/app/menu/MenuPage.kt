/*
 * Groups a list of Menu items with page size, page count and an optional DateRange, defaulting to
 * empty with both counts at one.
 */
package app.menu

class MenuPage(val items: List<Menu> = listOf(), val pageSize: Int = 1, val pageCount: Int = 1, val range: DateRange? = null)
