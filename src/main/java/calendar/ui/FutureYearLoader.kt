/*
 * Appends a year's months at the end and records it as the last shown year; a null list stays
 * null.
 */
package calendar.ui

class FutureYearLoader(
    private val viewModel: BaseCalendarViewModel,
    private val year: Int
) {
    fun load() {
        viewModel.monthsMutable.apply {
            value = value?.plus(viewModel.buildMonths(year))
        }
        viewModel.futureYearPositionMutable.value = year
    }
}
