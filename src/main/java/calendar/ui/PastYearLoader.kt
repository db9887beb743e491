/*
 * Prepends a year's months, records it as the first shown year, and adds 12 to the stored position
 * so it still marks the same month.
 */
package calendar.ui

class PastYearLoader(
    private val viewModel: BaseCalendarViewModel,
    private val year: Int
) {
    fun load() {
        viewModel.monthsMutable.apply {
            value = value?.let { viewModel.buildMonths(year) + it }
        }
        viewModel.pastYearPositionMutable.value = year
        viewModel.lastYearPositionMutable.apply {
            value = value?.plus(12)
        }
    }
}
