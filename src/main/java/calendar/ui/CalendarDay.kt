/*
 * One grid cell; the blank defaults mark padding before a month's first day.
 */
package calendar.ui

data class CalendarDay(
    val yearMonthDay: String = "",
    val text: String = ""
)
