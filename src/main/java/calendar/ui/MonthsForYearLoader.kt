/*
 * Starts loading one year's event dates from the current event list, or an empty list if it is
 * unset.
 */
package calendar.ui

class MonthsForYearLoader(
    private val viewModel: BaseCalendarViewModel,
    private val year: Int
) {
    fun load() {
        viewModel.updateMonthsLiveData(
            year,
            viewModel.getEventsSource().value ?: emptyList()
        )
    }
}
