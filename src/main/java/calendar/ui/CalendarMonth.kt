/*
 * One grid month: its `yyyy-MM` key, its title and its padded day cells.
 */
package calendar.ui

data class CalendarMonth(
    val yearMonth: String,
    val title: String,
    val days: List<CalendarDay>
)
