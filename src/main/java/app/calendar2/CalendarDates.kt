/*
 * Holds a list of date strings, empty by default.
 */
package app.calendar2

data class CalendarDates(
    val dates: List<String> = listOf()
)
